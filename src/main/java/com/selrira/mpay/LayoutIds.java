package com.selrira.mpay;

/** R.layout of the app under the name this package reads it by. */
public final class LayoutIds extends com.selrira.mpower.app.R.layout {
}
