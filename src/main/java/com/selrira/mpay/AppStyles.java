package com.selrira.mpay;

/** R.style of the app under the name this package reads it by. */
public final class AppStyles extends com.selrira.mpower.app.R.style {
}
