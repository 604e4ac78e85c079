package com.selrira.securekeyboard;

/**
 * Animation resources of the keyboard. Anim ids can't be pinned to numbers, so this points at R.
 */
public final class AnimResources {

    public static final int slide_up = com.selrira.mpower.app.R.anim.slide_up;
}
