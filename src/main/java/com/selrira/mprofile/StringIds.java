package com.selrira.mprofile;

/** R.string of the app under the name this package reads it by. */
public final class StringIds extends com.selrira.mpower.app.R.string {
}
