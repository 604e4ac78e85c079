package com.selrira.ui.pdf.signature;

/**
 * Takes a signature field by its name, with its screen position, size and page number.
 */
public interface SignatureTextRenderer {

    void drawTextStyled(String signatureFieldName, float x, float y, float width, float height, int page, boolean isStyled);

    void drawTextLine(String signatureFieldName, float x, float y, float width, float height, int page);
}
