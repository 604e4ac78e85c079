package app.di;

/** R.drawable of the app under the name this package reads it by. */
public final class DrawableRes extends com.selrira.mpower.app.R.drawable {
}
