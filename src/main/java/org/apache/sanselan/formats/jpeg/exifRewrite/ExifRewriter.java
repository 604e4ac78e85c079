package org.apache.sanselan.formats.jpeg.exifRewrite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.common.BinaryFileParser;
import org.apache.sanselan.common.byteSources.ByteSource;
import org.apache.sanselan.common.byteSources.ByteSourceArray;
import org.apache.sanselan.formats.jpeg.JpegConstants;
import org.apache.sanselan.formats.jpeg.JpegUtils;
import org.apache.sanselan.formats.tiff.write.TiffImageWriterBase;
import org.apache.sanselan.formats.tiff.write.TiffImageWriterLossy;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;
import org.apache.sanselan.util.Debug;

/**
 * Rewrites a byte source by copying its segments and putting newly built bytes in place of the EXIF
 * segments.
 */
public class ExifRewriter extends BinaryFileParser implements JpegConstants {

	private static class JFIFPieces {
		public final List pieces;
		public final List exifPieces;

		public JFIFPieces(List segments, List entries) {
			this.pieces = segments;
			this.exifPieces = entries;
		}
	}

	private static abstract class JFIFPiece {
		protected abstract void write(OutputStream os) throws IOException;

	}

	/**
	 * Writes markerBytes first, then imageData, with nothing in between.
	 */
	static class JFIFPieceImageData extends JFIFPiece {
		public final byte markerBytes[];
		public final byte imageData[];

		public JFIFPieceImageData(byte markerBytes[], byte imageData[]) {
			this.markerBytes = markerBytes;
			this.imageData = imageData;
		}

		@Override
		protected void write(OutputStream os) throws IOException {
			os.write(markerBytes);
			os.write(imageData);
		}
	}

	/**
	 * Writes marker bytes, length bytes and data in that order. The int marker is kept but never
	 * written.
	 */
	static class JFIFPieceSegment extends JFIFPiece {
		public final int marker;
		public final byte markerBytes[];
		public final byte markerLengthBytes[];
		public final byte segmentData[];

		public JFIFPieceSegment(int marker, byte markerBytes[],
				byte lengthBytes[], byte segmentBytes[]) {
			this.marker = marker;
			this.markerBytes = markerBytes;
			this.markerLengthBytes = lengthBytes;
			this.segmentData = segmentBytes;
		}

		@Override
		protected void write(OutputStream os) throws IOException {
			os.write(markerBytes);
			os.write(markerLengthBytes);
			os.write(segmentData);
		}
	}

	/**
	 * Its type alone marks a segment as the one to replace on output.
	 */
	static class JFIFPieceSegmentExif extends JFIFPieceSegment {

		public JFIFPieceSegmentExif(int marker, byte[] markerBytes, byte[] lengthBytes,
				byte[] segmentData) {
			super(marker, markerBytes, lengthBytes, segmentData);
		}

	}

	public ExifRewriter() {
		setByteOrder(BYTE_ORDER_NETWORK);
	}

	/**
	 * The visitor fills both lists while the parser walks byteSource.
	 */
	private JFIFPieces analyzeJFIF(ByteSource byteSource) {
		final ArrayList segments = new ArrayList();
		final ArrayList entries = new ArrayList();

		final JFIFPiecesVisitor visitor = new JFIFPiecesVisitor(
				this, segments, entries);

		JpegUtils parser = new JpegUtils();
		try {
			parser.traverseJFIF(byteSource, visitor);
		} catch (Throwable e) {
			throw rethrow(e);
		}

		return new JFIFPieces(segments, entries);
	}

	private byte[] writeExifSegment(final TiffImageWriterBase outputter,
			final TiffOutputSet params, boolean padContents) {
		try {
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			// When padContents is set, the EXIF identifier and two zero bytes come before the bytes the outputter
			// writes.
			if (padContents) {
				os.write(EXIF_IDENTIFIER_CODE);
				os.write(0);
				os.write(0);
			}
			outputter.write(os, params);
			return os.toByteArray();
		} catch (Throwable e1) {
			throw rethrow(e1);
		}
	}

	private void writeSegmentsReplacingExif(OutputStream os, List segments, byte[] exifBytes) {
		int byteOrder = getByteOrder();
		try {
			try {
				// These bytes are written once, before every segment.
				os.write(SOI);
				{
					boolean wroteExifBytes = false;
					{
						boolean app1Found = false;

						for (int i = 0; i < segments.size(); i++) {
							final JFIFPiece segment = (JFIFPiece) segments.get(i);
							// Any JFIFPieceSegmentExif segment counts as an existing slot, so no new one is
							// inserted in front.
							if (segment instanceof JFIFPieceSegmentExif) {
								app1Found = true;
							}
						}

						// no APP1 segment yet: insert a new one in front, or after a leading APP0
						if (!app1Found && (exifBytes != null)) {
							int outputMarker = JPEG_APP1_Marker;
							byte markerBytes[] = convertShortToByteArray(outputMarker,
									byteOrder);
							// Payloads longer than 65533 bytes are rejected before any length
							// field is built, and nothing has been written to os for this segment
							// yet.
							if (exifBytes.length > 65533)
								throw new ExifOverflowException(
										"APP1 Segment is too long: "
												+ exifBytes.length);
							// The length field counts its own two bytes as well as the payload, so
							// a 100-byte payload gets a length of 102.
							byte lengthBytes[] = convertShortToByteArray(
									2 + exifBytes.length, byteOrder);

							// This needs at least one parsed segment; an empty list throws here
							// before anything is inserted.
							JFIFPiece firstSegment = (JFIFPiece) segments.get(0);
							int whichMarker = ((JFIFPieceSegment) firstSegment).marker;
							int index = 0;
							if (whichMarker == JPEG_APP0_Marker)
								index = 1;
							segments.add(index, new JFIFPieceSegmentExif(outputMarker,
									markerBytes, lengthBytes, exifBytes));
						}
					}

					// Only the first JFIFPieceSegmentExif slot is filled with exifBytes and any later
					// ones are dropped. When exifBytes is null, every one of them is dropped.
					for (int i = 0; i < segments.size(); i++) {
						JFIFPiece segment = (JFIFPiece) segments.get(i);
						if (segment instanceof JFIFPieceSegmentExif) {
							if (!wroteExifBytes) {
								if (exifBytes != null) {
									int outputMarker = JPEG_APP1_Marker;
									byte markerBytes[] = convertShortToByteArray(outputMarker,
											byteOrder);
									if (exifBytes.length > 65533)
										throw new ExifOverflowException(
												"APP1 Segment is too long: "
														+ exifBytes.length);
									byte lengthBytes[] = convertShortToByteArray(
											2 + exifBytes.length, byteOrder);

									os.write(markerBytes);
									os.write(lengthBytes);
									os.write(exifBytes);
								}
								wroteExifBytes = true;
							}
						} else {
							segment.write(os);
						}
					}
				}

			} finally {
				// The caller's stream is always closed, even when writing fails. A failure to
				// close is passed to Debug.debug and not thrown.
				try {
					os.close();
				} catch (Exception e) {
					Debug.debug(e);
				}

			}

		} catch (Throwable e) {
			throw rethrow(e);
		}

	}

	/**
	 * Parses the source, builds the new bytes with a leading pad, and writes the result to os. On
	 * return os is closed.
	 */
	public void updateExifMetadataLossless(ByteSource byteSource, OutputStream os,
			final TiffOutputSet params) {
		JFIFPieces parseResult = analyzeJFIF(byteSource);
		List segments = parseResult.pieces;

		TiffImageWriterBase outputter;
		{
			outputter = new TiffImageWriterLossy(params.byteOrder);
		}

		byte exifBytes[] = writeExifSegment(outputter, params, true);

		writeSegmentsReplacingExif(os, segments, exifBytes);
	}

	public void updateExifMetadataLossless(byte[] in, OutputStream os,
			final TiffOutputSet params) {
		updateExifMetadataLossless(new ByteSourceArray(in), os, params);
	}

	// passes a checked exception on unchanged without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static class ExifOverflowException extends ImageWriteException {
		public ExifOverflowException(String message) {
			super(message);
		}
	}

}
