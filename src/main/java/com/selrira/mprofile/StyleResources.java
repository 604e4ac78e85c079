package com.selrira.mprofile;

/** R.style of the app under the name this package reads it by. */
public final class StyleResources extends com.selrira.mpower.app.R.style {
}
