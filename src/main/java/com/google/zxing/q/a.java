package com.google.zxing.q;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.b;
import com.google.zxing.common.f_2;
import com.google.zxing.g;
import com.google.zxing.h;
import com.google.zxing.i_2;
import com.google.zxing.qrcode.decoder.d_2;
import com.google.zxing.qrcode.detector.c_2;

import java.util.List;
import java.util.Map;

/**
 * QR code reader. Without the PURE_BARCODE hint the detector locates the code. With the hint, the
 * image is taken to hold only the code, and it is sampled directly.
 */
public class a
  implements g
{
  private static final i_2[] a = new i_2[0];
  private final d_2 b;

  public a()
  {
    this.b = new d_2();
  }

  /**
   * Walks diagonally from the top-left black pixel and stops at the fifth colour change. Dividing
   * that x distance by 7 modules gives pixels per module; for example, 35 pixels gives 5.0.
   */
  private static float e(int[] leftTopBlack, b image)
    throws NotFoundException
  {
    int height = image.k();
    int width = image.n();
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    int transitions = 0;
    boolean inBlack = true;
    while ((x < width) && (y < height))
    {
      if (inBlack != image.f(x, y))
      {
        transitions++;
        if (transitions == 5)
          break;
        if (!inBlack)
          inBlack = true;
        else
          inBlack = false;
      }
      x++;
      y++;
    }
    // Hitting an image edge before the fifth change means no complete pattern was crossed.
    if ((x == width) || (y == height))
      throw NotFoundException.a();
    return (x - leftTopBlack[0]) / 7.0F;
  }

  private static b d(b image)
    throws NotFoundException
  {
    int[] leftTopBlack = image.m();
    int[] rightBottomBlack = image.g();
    if ((leftTopBlack == null) || (rightBottomBlack == null))
      throw NotFoundException.a();
    float moduleSize = e(leftTopBlack, image);
    int top = leftTopBlack[1];
    int bottom = rightBottomBlack[1];
    int left = leftTopBlack[0];
    int right = rightBottomBlack[0];
    if ((left >= right) || (top >= bottom))
      throw NotFoundException.a();
    int height = bottom - top;
    // Height decides the size. If the width differs, right is moved so that the region is square.
    if (height != right - left)
    {
      right = left + height;
      if (right >= image.n())
        throw NotFoundException.a();
    }
    // For example, a span of 210 pixels at 10.0 pixels per module gives 21 modules.
    int matrixWidth = Math.round((right - left + 1) / moduleSize);
    int matrixHeight = Math.round((height + 1) / moduleSize);
    if ((matrixWidth <= 0) || (matrixHeight <= 0))
      throw NotFoundException.a();
    if (matrixHeight != matrixWidth)
      throw NotFoundException.a();
    // Sampling half a module in reads module centres. If the last sample would fall past right or
    // bottom by no more than nudge, the grid shifts back. A larger overshoot is rejected.
    int nudge = (int)(moduleSize / 2.0F);
    int nudgedTop = top + nudge;
    int nudgedLeft = left + nudge;
    int tooFarRight = (int)((matrixWidth - 1) * moduleSize) + nudgedLeft - right;
    if (tooFarRight > 0)
    {
      if (tooFarRight > nudge)
        throw NotFoundException.a();
      nudgedLeft -= tooFarRight;
    }
    int tooFarDown = (int)((matrixHeight - 1) * moduleSize) + nudgedTop - bottom;
    if (tooFarDown > 0)
    {
      if (tooFarDown > nudge)
        throw NotFoundException.a();
      nudgedTop -= tooFarDown;
    }
    b bits = new b(matrixWidth, matrixHeight);
    for (int row = 0; row < matrixHeight; row++)
    {
      int rowOffset = (int)(row * moduleSize) + nudgedTop;
      for (int column = 0; column < matrixWidth; column++)
        if (image.f((int)(column * moduleSize) + nudgedLeft, rowOffset))
          bits.q(column, row);
    }
    return bits;
  }

  @Override
  public h c(com.google.zxing.b image)
    throws NotFoundException, ChecksumException, FormatException
  {
    return b(image, null);
  }

  @Override
  public final h b(com.google.zxing.b image, Map<DecodeHintType, ?> hints)
    throws NotFoundException, ChecksumException, FormatException
  {
    com.google.zxing.common.d_2 decoderResult;
    i_2[] points;
    if ((hints == null) || (!hints.containsKey(DecodeHintType.PURE_BARCODE)))
    {
      f_2 detectorResult = new c_2(image.a()).e(hints);
      decoderResult = this.b.b(detectorResult.a(), hints);
      points = detectorResult.b();
    }
    else
    {
      b bits = d(image.a());
      decoderResult = this.b.b(bits, hints);
      // The pure path has no detected corner points, so the shared empty array is reported.
      points = a;
    }
    if ((decoderResult.d() instanceof com.google.zxing.qrcode.decoder.f_2))
      ((com.google.zxing.qrcode.decoder.f_2)decoderResult.d()).a(points);
    h result = new h(decoderResult.h(), decoderResult.e(), points, BarcodeFormat.QR_CODE);
    List byteSegments = decoderResult.a();
    if (byteSegments != null)
      result.h(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    String ecLevel = decoderResult.b();
    if (ecLevel != null)
      result.h(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    // Sequence and parity are added only when the decoder reports structured append.
    if (decoderResult.i())
    {
      result.h(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.g());
      result.h(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.f());
    }
    return result;
  }

  @Override
  public void a()
  {
  }
}
