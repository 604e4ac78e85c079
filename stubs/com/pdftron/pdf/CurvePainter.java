package com.pdftron.pdf;

/** STAND-IN for the commercial PDF SDK's ink painter: only named in a tool manager callback. */
public class CurvePainter {
}
