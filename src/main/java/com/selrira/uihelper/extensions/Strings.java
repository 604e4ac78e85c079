package com.selrira.uihelper.extensions;

/** R.string of the app under the name this package reads it by. */
public final class Strings extends com.selrira.mpower.app.R.string {
}
