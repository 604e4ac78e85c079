/*
 * Deprecated serializable holder for handwriting data: a list of path points, minimum and maximum
 * x and y coordinates, raw bytes and an int color, all public and mutable.
 */
package com.selrira.ui.pdf;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class DrawingView {

    public static class HandwritingContainer implements Serializable {

        static final long serialVersionUID = 5174305079580444558L;

        public ArrayList<com.selrira.ui.pdf.signature.CustomPath> paths;

        public int maxX;

        public int maxY;

        public int minX;

        public int minY;

        public byte[] handwritingByte;

        public int color;
    }
}
