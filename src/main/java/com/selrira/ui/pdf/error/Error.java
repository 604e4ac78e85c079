/*
 * Two PDF failure kinds, appending and awaiting, passed to PdfErrorListener.
 */
package com.selrira.ui.pdf.error;

public enum Error {
    APPEND_FAILED,
    AWAIT_FAILED
}
