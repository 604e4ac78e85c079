package com.pdftron.pdf;

/** STAND-IN for the commercial PDF SDK's rectangle (see PDFDoc): two corners. */
public class Rect {

  public double x1;
  public double y1;
  public double x2;
  public double y2;

  public Rect(double x1, double y1, double x2, double y2) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
  }

  /** Orders the corners so that x1 <= x2 and y1 <= y2. */
  public void normalize() {
    double left = Math.min(x1, x2);
    double bottom = Math.min(y1, y2);
    x2 = Math.max(x1, x2);
    y2 = Math.max(y1, y2);
    x1 = left;
    y1 = bottom;
  }
}
