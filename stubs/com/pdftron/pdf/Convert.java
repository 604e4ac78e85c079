package com.pdftron.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pdftron.common.PDFNetException;
import com.pdftron.filters.Filter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.io.IOException;

/**
 * STAND-IN for the commercial PDF SDK's converter (see PDFDoc). The app converts image files: the
 * image becomes one page of its own size (one pixel, one point) added to the document.
 */
public class Convert {

  public static Conversion streamingPdfConversion(PDFDoc doc, Filter source, Object options) {
    return new Conversion(doc, source);
  }

  public static class Conversion {

    private final PDFDoc doc;
    private final Filter source;

    Conversion(PDFDoc doc, Filter source) {
      this.doc = doc;
      this.source = source;
    }

    public void convert() throws PDFNetException {
      byte[] data = source.getBytes();
      Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      if (bitmap == null) {
        throw new PDFNetException("not an image that can be converted");
      }
      PDDocument pd = doc.getPdfBox();
      PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
      pd.addPage(page);
      try (PDPageContentStream content = new PDPageContentStream(pd, page)) {
        content.drawImage(LosslessFactory.createFromImage(pd, bitmap), 0, 0, bitmap.getWidth(), bitmap.getHeight());
      } catch (IOException e) {
        throw new PDFNetException(e);
      }
    }
  }
}
