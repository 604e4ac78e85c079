package com.pdftron.pdf;

import com.pdftron.sdf.Obj;
import com.tom_roush.pdfbox.cos.COSStream;

/** STAND-IN for the commercial PDF SDK's element builder (see ElementWriter). */
public class ElementBuilder {

  public Element createImage(Image image, double x, double y, double width, double height) {
    return new Element(image, x, y, width, height, null);
  }

  public Element createForm(Obj form) {
    return new Element(null, 0, 0, 0, 0, (COSStream) form.getCOS());
  }
}
