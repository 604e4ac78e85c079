package app.di;

/** R.string of the app under the name this package reads it by. */
public final class StringRes extends com.selrira.mpower.app.R.string {
}
