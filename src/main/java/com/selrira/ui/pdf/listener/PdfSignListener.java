/*
 * Signing callback: a readiness query and a method that submits signature text.
 */
package com.selrira.ui.pdf.listener;

public interface PdfSignListener {

    boolean isReadyToSign();

    void submitSignature(String text);
}
