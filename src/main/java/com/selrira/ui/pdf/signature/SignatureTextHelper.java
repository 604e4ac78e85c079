/*
 * Draws a signature field's name as a plain line of text through the given renderer, passing
 * position, size and page unchanged.
 */
package com.selrira.ui.pdf.signature;

public final class SignatureTextHelper {
    public static void drawText(SignatureTextRenderer renderer, String signatureFieldName, float x, float y, float width, float height, int page, boolean isStyled) {
        renderer.drawTextLine(signatureFieldName, x, y, width, height, page);
    }
}
