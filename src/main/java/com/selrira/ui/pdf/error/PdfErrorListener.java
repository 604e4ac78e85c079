/*
 * Callback that receives one of the two PDF Error values.
 */
package com.selrira.ui.pdf.error;

public interface PdfErrorListener {
    void onError(Error error);
}
