package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.Obj;

/**
 * STAND-IN for the commercial PDF SDK's form field (see PDFDoc), found by its name in the
 * document's AcroForm each time, so it stays valid after a save.
 */
public class Field {

  public static final int e_signature = 5;

  private final PDFDoc doc;
  private final String name;

  Field(PDFDoc doc, String name) {
    this.doc = doc;
    this.name = name;
  }

  public boolean isValid() {
    return doc.field(name) != null;
  }

  public Obj getSDFObj() {
    return new Obj(doc.field(name).getCOSObject(), doc);
  }

  /** The signature dictionary of this field; the next save of the document signs it. */
  public Obj useSignatureHandler(long handlerId) throws PDFNetException {
    return doc.sign(name, handlerId);
  }
}
