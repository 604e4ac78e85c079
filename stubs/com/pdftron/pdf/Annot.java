package com.pdftron.pdf;

import com.pdftron.sdf.Obj;
import com.tom_roush.pdfbox.cos.COSDictionary;

/** STAND-IN for the commercial PDF SDK's annotation (see PDFDoc): a dictionary of the file. */
public class Annot {

  protected final COSDictionary dict;
  protected final PDFDoc doc;

  public Annot(Obj obj, PDFDoc doc) {
    this.dict = (COSDictionary) obj.getCOS();
    this.doc = doc;
  }

  public COSDictionary getDict() {
    return dict;
  }

  public Obj getSDFObj() {
    return new Obj(dict, doc);
  }
}
