package org.apache.sanselan.formats.jpeg.exifRewrite;

import java.util.List;

import org.apache.sanselan.common.BinaryFileParser;
import org.apache.sanselan.formats.jpeg.JpegConstants;
import org.apache.sanselan.formats.jpeg.JpegUtils;

/**
 * The JFIF visitor ExifRewriter hands to JpegUtils: it lists every piece of the image in order
 * (segments, then the scan with its image data), and lists the EXIF APP1 segments a second time.
 */
class JFIFPiecesVisitor implements JpegUtils.Visitor {
	private final List segments;
	private final List entries;

	JFIFPiecesVisitor(ExifRewriter rewriter, List segments, List entries) {
		this.segments = segments;
		this.entries = entries;
	}

	public boolean beginSOS() {
		return true;
	}

	public void visitSOS(int marker, byte[] markerBytes, byte[] imageData) {
		segments.add(new ExifRewriter.JFIFPieceImageData(markerBytes, imageData));
	}

	public boolean visitSegment(int marker, byte[] markerBytes, int markerLength,
			byte[] markerLengthBytes, byte[] segmentData) {
		if (marker != JpegConstants.JPEG_APP1_Marker
				|| !BinaryFileParser.byteArrayHasPrefix(segmentData, JpegConstants.EXIF_IDENTIFIER_CODE)) {
			segments.add(new ExifRewriter.JFIFPieceSegment(marker, markerBytes, markerLengthBytes, segmentData));
		} else {
			ExifRewriter.JFIFPieceSegmentExif exif = new ExifRewriter.JFIFPieceSegmentExif(marker, markerBytes, markerLengthBytes, segmentData);
			segments.add(exif);
			entries.add(exif);
		}
		return true;
	}
}
