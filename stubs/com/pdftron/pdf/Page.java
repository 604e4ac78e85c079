package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

import java.io.IOException;
import java.util.List;

/**
 * STAND-IN for the commercial PDF SDK's page (see PDFDoc): its size in points (crop box, turned
 * with the page's rotation) and its annotations.
 */
public class Page {

  private final PDFDoc doc;
  private final int number;

  Page(PDFDoc doc, int number) {
    this.doc = doc;
    this.number = number;
  }

  public PDPage getPdfBox() {
    return doc.getPdfBox().getPage(number - 1);
  }

  public PDFDoc getDoc() {
    return doc;
  }

  public int getIndex() {
    return number;
  }

  private boolean turned() {
    return getPdfBox().getRotation() % 180 != 0;
  }

  public double getPageWidth() {
    return turned() ? getPdfBox().getCropBox().getHeight() : getPdfBox().getCropBox().getWidth();
  }

  public double getPageHeight() {
    return turned() ? getPdfBox().getCropBox().getWidth() : getPdfBox().getCropBox().getHeight();
  }

  public void annotPushBack(Annot annot) throws PDFNetException {
    PDPage page = getPdfBox();
    try {
      List<PDAnnotation> annotations = page.getAnnotations();
      annotations.add(PDAnnotation.createAnnotation(annot.getDict()));
      page.setAnnotations(annotations);
    } catch (IOException e) {
      throw new PDFNetException(e);
    }
    annot.getDict().setItem(COSName.P, page.getCOSObject());
    doc.changed(page.getCOSObject());
    doc.changed(annot.getDict());
  }
}
