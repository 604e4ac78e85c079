package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.Obj;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;

import java.io.IOException;

/**
 * STAND-IN for the commercial PDF SDK's element writer (see PDFDoc): begin starts a new form
 * XObject, the placed elements are drawn into its content, and end returns the form.
 */
public class ElementWriter {

  private PDFDoc doc;
  private PDFormXObject form;
  private PDPageContentStream content;

  public void begin(PDFDoc doc) throws PDFNetException {
    try {
      this.doc = doc;
      form = new PDFormXObject(doc.getPdfBox());
      form.setResources(new PDResources());
      content = new PDPageContentStream(doc.getPdfBox(), form, form.getCOSObject().createOutputStream());
    } catch (IOException e) {
      throw new PDFNetException(e);
    }
  }

  public void writePlacedElement(Element element) throws PDFNetException {
    try {
      if (element.image != null) {
        content.drawImage(element.image.image, (float) element.x, (float) element.y,
            (float) element.width, (float) element.height);
      } else {
        content.drawForm(new PDFormXObject(element.form));
      }
    } catch (IOException e) {
      throw new PDFNetException(e);
    }
  }

  public Obj end() throws PDFNetException {
    try {
      content.close();
    } catch (IOException e) {
      throw new PDFNetException(e);
    }
    return new Obj(form.getCOSObject(), doc);
  }
}
