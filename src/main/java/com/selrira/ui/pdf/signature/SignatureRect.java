/*
 * Mutable holder of four double edges, left, right, top and bottom, each 0.0 until its setter is
 * called. No check ties left to right or top to bottom, so any values, including inverted edges,
 * are stored as given.
 */
package com.selrira.ui.pdf.signature;

public final class SignatureRect {

    private double left;

    private double right;

    private double top;

    private double bottom;

    public final double getLeft() {
        return this.left;
    }

    public final double getRight() {
        return this.right;
    }

    public final double getTop() {
        return this.top;
    }

    public final double getBottom() {
        return this.bottom;
    }

    public final void setLeft(double left) {
        this.left = left;
    }

    public final void setRight(double right) {
        this.right = right;
    }

    public final void setTop(double top) {
        this.top = top;
    }

    public final void setBottom(double bottom) {
        this.bottom = bottom;
    }
}
