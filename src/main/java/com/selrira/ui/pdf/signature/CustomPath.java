/*
 * Deprecated serializable point of a handwriting path, holding float x and y plus a start flag.
 * All three can be changed through setters after construction. Being Serializable lets it sit in
 * the handwriting container's paths list.
 */
package com.selrira.ui.pdf.signature;

import java.io.Serializable;

@Deprecated
public class CustomPath implements Serializable {

    private float x;

    private float y;

    private boolean start;

    public CustomPath(final float x, final float y, final boolean start) {
        this.x = x;
        this.y = y;
        this.start = start;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public final boolean isStartPoint() {
        return this.start;
    }

    public final void setStart(boolean start) {
        this.start = start;
    }

    /**
     * The int parameter widens to the float field, so fractional coordinates can only come in
     * through the constructor.
     */
    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
