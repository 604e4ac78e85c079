package com.selrira.ui.pdf.signature;

/**
 * Draws signature text inside left, top, right and bottom bounds in an int color.
 */
public interface SignatureTextRenderer {

    void drawTextStyled(String text, float left, float top, float right, float bottom, int color, boolean isStyled);

    void drawTextLine(String text, float left, float top, float right, float bottom, int color);
}
