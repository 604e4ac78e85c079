package com.pdftron.pdf;

import android.graphics.Bitmap;

import com.pdftron.common.PDFNetException;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;

/** STAND-IN for the commercial PDF SDK's page rasterizer (see PDFDoc), on PdfBox's renderer. */
public class PDFDraw {

  private double dpi = 72;
  private int width;
  private int height;
  private boolean keepAspect = true;

  public void setDPI(double dpi) {
    this.dpi = dpi;
  }

  /** Fits the bitmap into width x height; with keepAspect the page keeps its proportions. */
  public void setImageSize(int width, int height, boolean keepAspect) {
    this.width = width;
    this.height = height;
    this.keepAspect = keepAspect;
  }

  public Bitmap getBitmap(Page page) throws PDFNetException {
    float scale = (float) (dpi / 72);
    if (width > 0 && height > 0) {
      scale = (float) Math.min(width / page.getPageWidth(), height / page.getPageHeight());
    }
    try {
      Bitmap bitmap = new PDFRenderer(page.getDoc().getPdfBox()).renderImage(page.getIndex() - 1, scale);
      return width > 0 && height > 0 && !keepAspect ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
    } catch (IOException e) {
      throw new PDFNetException(e);
    }
  }
}
