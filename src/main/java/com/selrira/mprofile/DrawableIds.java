package com.selrira.mprofile;

/** R.drawable of the app under the name this package reads it by. */
public final class DrawableIds extends com.selrira.mpower.app.R.drawable {
}
