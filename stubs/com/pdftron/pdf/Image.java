package com.pdftron.pdf;

import android.graphics.Bitmap;

import com.pdftron.common.PDFNetException;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;

/** STAND-IN for the commercial PDF SDK's image (see PDFDoc): a lossless image XObject. */
public class Image {

  final PDImageXObject image;

  private Image(PDImageXObject image) {
    this.image = image;
  }

  public static Image create(PDFDoc doc, Bitmap bitmap) throws PDFNetException {
    try {
      return new Image(LosslessFactory.createFromImage(doc.getPdfBox(), bitmap));
    } catch (IOException e) {
      throw new PDFNetException(e);
    }
  }

  public int getImageWidth() {
    return image.getWidth();
  }

  public int getImageHeight() {
    return image.getHeight();
  }
}
