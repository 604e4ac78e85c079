package com.selrira.ui.pdf.signature;

public final class SignatureTextHelper {
    /**
     * Always delegates to drawTextLine, so drawTextStyled is never called from here.
     */
    public static void drawText(SignatureTextRenderer renderer, String text, float left, float top, float right, float bottom, int color, boolean isStyled) {
        renderer.drawTextLine(text, left, top, right, bottom, color);
    }
}
