package com.pdftron.common;

/**
 * STAND-IN for the commercial PDF SDK's exception (com.pdftron is not served by any registry).
 * The stand-in in stubs/com/pdftron reads and writes PDF bytes through PdfBox-Android and throws
 * this for every failure of the library underneath.
 */
public class PDFNetException extends Exception {

  public PDFNetException(String message) {
    super(message);
  }

  public PDFNetException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
