package com.pdftron.filters;

import java.io.ByteArrayOutputStream;

/** STAND-IN for the commercial PDF SDK's data filter (see com.pdftron.pdf.PDFDoc): bytes in memory. */
public class Filter {

  protected final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  public byte[] getBytes() {
    return buffer.toByteArray();
  }
}
