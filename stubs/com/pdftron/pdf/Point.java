package com.pdftron.pdf;

/** STAND-IN for the commercial PDF SDK's point (see PDFDoc), in page points. */
public class Point {

  public double x;
  public double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** The app also builds points from its float field coordinates. */
  public Point(float x, float y) {
    this((double) x, (double) y);
  }
}
