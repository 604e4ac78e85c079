package app.ui.core;

/** R.string of the app under the name this package reads it by. */
public final class Strings extends com.selrira.mpower.app.R.string {
}
