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
 * Rewrites a byte source by copying its segments and putting newly built bytes in place of the d_2
 * segments.
 */
public class ExifRewriter extends BinaryFileParser implements JpegConstants {

	private static class e_2 {
		public final List a;
		public final List b;

		public e_2(List segments, List entries) {
			this.a = segments;
			this.b = entries;
		}
	}

	private static abstract class a {
		protected abstract void a(OutputStream os) throws IOException;

	}

	/**
	 * Writes a first, then b, with nothing in between.
	 */
	static class b extends a {
		public final byte a[];
		public final byte b[];

		public b(byte bytes1[], byte bytes2[]) {
			this.a = bytes1;
			this.b = bytes2;
		}

		@Override
		protected void a(OutputStream os) throws IOException {
			os.write(a);
			os.write(b);
		}
	}

	/**
	 * Writes marker bytes, length bytes and data in that order. The int marker is kept but never
	 * written.
	 */
	static class c_2 extends a {
		public final int a;
		public final byte b[];
		public final byte c[];
		public final byte d[];

		public c_2(int marker, byte markerBytes[],
				byte lengthBytes[], byte segmentBytes[]) {
			this.a = marker;
			this.b = markerBytes;
			this.c = lengthBytes;
			this.d = segmentBytes;
		}

		@Override
		protected void a(OutputStream os) throws IOException {
			os.write(b);
			os.write(c);
			os.write(d);
		}
	}

	/**
	 * Its type alone marks a segment as the one to replace on output.
	 */
	static class d_2 extends c_2 {

		public d_2(int marker, byte[] markerBytes, byte[] lengthBytes,
				byte[] segmentData) {
			super(marker, markerBytes, lengthBytes, segmentData);
		}

	}

	public ExifRewriter() {
		setByteOrder(77);
	}

	/**
	 * The visitor fills both lists while the parser walks byteSource.
	 */
	private e_2 h0(ByteSource byteSource) {
		final ArrayList segments = new ArrayList();
		final ArrayList entries = new ArrayList();

		final org.apache.sanselan.formats.jpeg.exifRewrite.a visitor = new org.apache.sanselan.formats.jpeg.exifRewrite.a(
				this, segments, entries);

		JpegUtils parser = new JpegUtils();
		try {
			parser.traverseJFIF(byteSource, visitor);
		} catch (Throwable e) {
			throw rethrow$(e);
		}

		return new e_2(segments, entries);
	}

	private byte[] k0(final TiffImageWriterBase outputter,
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
			throw rethrow$(e1);
		}
	}

	private void l0(OutputStream os, List segments, byte[] exifBytes) {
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
							final a segment = (a) segments.get(i);
							// Any d_2 segment counts as an existing slot, so no new one is
							// inserted in front.
							if (segment instanceof d_2) {
								app1Found = true;
							}
						}

						// no APP1 segment yet: insert a new one in front, or after a leading APP0
						if (!app1Found && (exifBytes != null)) {
							int outputMarker = 65505;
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
							a firstSegment = (a) segments.get(0);
							int whichMarker = ((c_2) firstSegment).a;
							int index = 0;
							if (whichMarker == 65504)
								index = 1;
							segments.add(index, new d_2(outputMarker,
									markerBytes, lengthBytes, exifBytes));
						}
					}

					// Only the first d_2 slot is filled with exifBytes and any later d_2 segments
					// are dropped. When exifBytes is null, every d_2 segment is dropped.
					for (int i = 0; i < segments.size(); i++) {
						a segment = (a) segments.get(i);
						if (segment instanceof d_2) {
							if (!wroteExifBytes) {
								if (exifBytes != null) {
									int outputMarker = 65505;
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
							segment.a(os);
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
			throw rethrow$(e);
		}

	}

	/**
	 * Parses the source, builds the new bytes with a leading pad, and writes the result to os. On
	 * return os is closed.
	 */
	public void updateExifMetadataLossless(ByteSource byteSource, OutputStream os,
			final TiffOutputSet params) {
		e_2 parseResult = h0(byteSource);
		List segments = parseResult.a;

		TiffImageWriterBase outputter;
		{
			outputter = new TiffImageWriterLossy(params.byteOrder);
		}

		byte exifBytes[] = k0(outputter, params, true);

		l0(os, segments, exifBytes);
	}

	public void updateExifMetadataLossless(byte[] in, OutputStream os,
			final TiffOutputSet params) {
		updateExifMetadataLossless(new ByteSourceArray(in), os, params);
	}

	// passes a checked exception on unchanged without declaring it
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static class ExifOverflowException extends ImageWriteException {
		public ExifOverflowException(String message) {
			super(message);
		}
	}

}
