package com.pdftron.sdf;

import com.pdftron.pdf.PDFDoc;

/**
 * STAND-IN for the commercial PDF SDK's low-level document (see PDFDoc): it only hands on the
 * document it belongs to and names the save modes the app uses.
 */
public class SDFDoc {

  /** INCREMENTAL appends the changes after the bytes the document was opened from. */
  public enum SaveMode { INCREMENTAL, REMOVE_UNUSED }

  private final PDFDoc doc;

  public SDFDoc(PDFDoc doc) {
    this.doc = doc;
  }

  public PDFDoc getPDFDoc() {
    return doc;
  }
}
