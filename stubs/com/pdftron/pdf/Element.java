package com.pdftron.pdf;

import com.tom_roush.pdfbox.cos.COSStream;

/** STAND-IN for the commercial PDF SDK's page element (see ElementWriter): a placed image or form. */
public class Element {

  final Image image;
  final double x;
  final double y;
  final double width;
  final double height;
  final COSStream form;

  Element(Image image, double x, double y, double width, double height, COSStream form) {
    this.image = image;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.form = form;
  }
}
