package com.pdftron.sdf;

import com.pdftron.pdf.PDFDoc;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSObject;
import com.tom_roush.pdfbox.cos.COSString;

/**
 * STAND-IN for the commercial PDF SDK's object (a dictionary, stream, string or array of the
 * file), on a PdfBox COS object. The one-letter names are the obfuscated ones the app calls:
 * t puts a name, w puts a string, d finds an entry, q puts a new empty array (how the app repairs
 * an AcroForm that lacks its Fields).
 */
public class Obj {

  private final COSBase base;
  private final PDFDoc doc;

  public Obj(COSBase base, PDFDoc doc) {
    this.base = base instanceof COSObject ? ((COSObject) base).getObject() : base;
    this.doc = doc;
  }

  public COSBase getCOS() {
    return base;
  }

  public PDFDoc getDoc() {
    return doc;
  }

  private COSDictionary put(String key, COSBase value) {
    COSDictionary dict = (COSDictionary) base;
    dict.setItem(COSName.getPDFName(key), value);
    doc.changed(dict);
    return dict;
  }

  public void putNumber(String key, double value) {
    put(key, value == Math.rint(value) ? COSInteger.get((long) value) : new COSFloat((float) value));
  }

  public void putRect(String key, double x1, double y1, double x2, double y2) {
    COSArray rect = new COSArray();
    for (double v : new double[] {x1, y1, x2, y2}) {
      rect.add(new COSFloat((float) v));
    }
    put(key, rect);
  }

  /** putName */
  public Obj t(String key, String name) {
    COSName value = COSName.getPDFName(name);
    put(key, value);
    return new Obj(value, doc);
  }

  /** putString: the returned string can be rewritten in place (see Date.update). */
  public Obj w(String key, String text) {
    COSString value = new COSString(text);
    put(key, value);
    return new Obj(value, doc);
  }

  /** find: the entry under key, or null. */
  public Obj d(String key) {
    COSBase value = ((COSDictionary) base).getDictionaryObject(COSName.getPDFName(key));
    return value == null ? null : new Obj(value, doc);
  }

  /** putArray: a new empty array under key. */
  public Obj q(String key) {
    COSArray value = new COSArray();
    put(key, value);
    return new Obj(value, doc);
  }
}
