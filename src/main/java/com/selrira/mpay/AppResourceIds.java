package com.selrira.mpay;

/** R.string of the app under the name this package reads it by. */
public final class AppResourceIds extends com.selrira.mpower.app.R.string {
}
