package com.pdftron.pdf.annots;

import com.pdftron.pdf.Annot;
import com.pdftron.pdf.Field;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.Rect;
import com.pdftron.sdf.Obj;
import com.pdftron.sdf.SDFDoc;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSName;

/**
 * STAND-IN for the commercial PDF SDK's widget annotation (see PDFDoc). A created widget is merged
 * into its field's dictionary, as a field with one widget is in a PDF file.
 */
public class Widget extends Annot {

  public Widget(Obj obj) {
    super(obj, obj.getDoc());
  }

  public static Widget create(SDFDoc doc, Rect pos, Field field) {
    Obj obj = field.getSDFObj();
    COSDictionary dict = (COSDictionary) obj.getCOS();
    dict.setItem(COSName.TYPE, COSName.ANNOT);
    dict.setItem(COSName.SUBTYPE, COSName.getPDFName("Widget"));
    COSArray rect = new COSArray();
    for (double v : new double[] {pos.x1, pos.y1, pos.x2, pos.y2}) {
      rect.add(new COSFloat((float) v));
    }
    dict.setItem(COSName.RECT, rect);
    doc.getPDFDoc().changed(dict);
    return new Widget(obj);
  }

  /** The normal appearance: a form XObject made with ElementWriter. */
  public void setAppearance(Obj appearance) {
    COSDictionary ap = new COSDictionary();
    ap.setItem(COSName.N, appearance.getCOS());
    dict.setItem(COSName.AP, ap);
    doc.changed(dict);
  }

  /** A widget with its own appearance stream has nothing to regenerate; it is written on save. */
  public void refreshAppearance() {
    doc.changed(dict);
  }
}
