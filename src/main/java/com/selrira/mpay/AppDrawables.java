package com.selrira.mpay;

/** R.drawable of the app under the name this package reads it by. */
public final class AppDrawables extends com.selrira.mpower.app.R.drawable {
}
