/*
 * Single no-argument callback signalling that PDF work has finished.
 */
package com.selrira.ui.pdf.listener;

public interface PdfCompletionListener {
    void onFinished();
}
