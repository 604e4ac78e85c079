package com.google.zxing.q;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.detector.Detector;

import java.util.List;
import java.util.Map;

/**
 * QR code reader. Without the PURE_BARCODE hint the detector locates the code. With the hint, the
 * image is taken to hold only the code, and it is sampled directly.
 */
public class QRCodeReader
  implements Reader
{
  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];
  private final Decoder decoder;

  public QRCodeReader()
  {
    this.decoder = new Decoder();
  }

  /**
   * Walks diagonally from the top-left black pixel and stops at the fifth colour change. Dividing
   * that x distance by 7 modules gives pixels per module; for example, 35 pixels gives 5.0.
   */
  private static float moduleSize(int[] leftTopBlack, BitMatrix image)
    throws NotFoundException
  {
    int height = image.getHeight();
    int width = image.getWidth();
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    int transitions = 0;
    boolean inBlack = true;
    while ((x < width) && (y < height))
    {
      if (inBlack != image.get(x, y))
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
      throw NotFoundException.getNotFoundInstance();
    return (x - leftTopBlack[0]) / 7.0F;
  }

  private static BitMatrix extractPureBits(BitMatrix image)
    throws NotFoundException
  {
    int[] leftTopBlack = image.getTopLeftOnBit();
    int[] rightBottomBlack = image.getBottomRightOnBit();
    if ((leftTopBlack == null) || (rightBottomBlack == null))
      throw NotFoundException.getNotFoundInstance();
    float moduleSize = moduleSize(leftTopBlack, image);
    int top = leftTopBlack[1];
    int bottom = rightBottomBlack[1];
    int left = leftTopBlack[0];
    int right = rightBottomBlack[0];
    if ((left >= right) || (top >= bottom))
      throw NotFoundException.getNotFoundInstance();
    int height = bottom - top;
    // Height decides the size. If the width differs, right is moved so that the region is square.
    if (height != right - left)
    {
      right = left + height;
      if (right >= image.getWidth())
        throw NotFoundException.getNotFoundInstance();
    }
    // For example, a span of 210 pixels at 10.0 pixels per module gives 21 modules.
    int matrixWidth = Math.round((right - left + 1) / moduleSize);
    int matrixHeight = Math.round((height + 1) / moduleSize);
    if ((matrixWidth <= 0) || (matrixHeight <= 0))
      throw NotFoundException.getNotFoundInstance();
    if (matrixHeight != matrixWidth)
      throw NotFoundException.getNotFoundInstance();
    // Sampling half a module in reads module centres. If the last sample would fall past right or
    // bottom by no more than nudge, the grid shifts back. A larger overshoot is rejected.
    int nudge = (int)(moduleSize / 2.0F);
    int nudgedTop = top + nudge;
    int nudgedLeft = left + nudge;
    int tooFarRight = (int)((matrixWidth - 1) * moduleSize) + nudgedLeft - right;
    if (tooFarRight > 0)
    {
      if (tooFarRight > nudge)
        throw NotFoundException.getNotFoundInstance();
      nudgedLeft -= tooFarRight;
    }
    int tooFarDown = (int)((matrixHeight - 1) * moduleSize) + nudgedTop - bottom;
    if (tooFarDown > 0)
    {
      if (tooFarDown > nudge)
        throw NotFoundException.getNotFoundInstance();
      nudgedTop -= tooFarDown;
    }
    BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
    for (int row = 0; row < matrixHeight; row++)
    {
      int rowOffset = (int)(row * moduleSize) + nudgedTop;
      for (int column = 0; column < matrixWidth; column++)
        if (image.get((int)(column * moduleSize) + nudgedLeft, rowOffset))
          bits.set(column, row);
    }
    return bits;
  }

  @Override
  public Result decode(BinaryBitmap image)
    throws NotFoundException, ChecksumException, FormatException
  {
    return decode(image, null);
  }

  @Override
  public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
    throws NotFoundException, ChecksumException, FormatException
  {
    DecoderResult decoderResult;
    ResultPoint[] points;
    if ((hints == null) || (!hints.containsKey(DecodeHintType.PURE_BARCODE)))
    {
      DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect(hints);
      decoderResult = this.decoder.decode(detectorResult.getBits(), hints);
      points = detectorResult.getPoints();
    }
    else
    {
      BitMatrix bits = extractPureBits(image.getBlackMatrix());
      decoderResult = this.decoder.decode(bits, hints);
      // The pure path has no detected corner points, so the shared empty array is reported.
      points = NO_POINTS;
    }
    if ((decoderResult.getOther() instanceof QRCodeDecoderMetaData))
      ((QRCodeDecoderMetaData)decoderResult.getOther()).applyMirroredCorrection(points);
    Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
    List byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null)
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null)
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    // Sequence and parity are added only when the decoder reports structured append.
    if (decoderResult.hasStructuredAppend())
    {
      result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.getStructuredAppendSequenceNumber());
      result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.getStructuredAppendParity());
    }
    return result;
  }

  @Override
  public void reset()
  {
  }
}
