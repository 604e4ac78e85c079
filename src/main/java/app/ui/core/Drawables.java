package app.ui.core;

/** R.drawable of the app under the name this package reads it by. */
public final class Drawables extends com.selrira.mpower.app.R.drawable {
}
