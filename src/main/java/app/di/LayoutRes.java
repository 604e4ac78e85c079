package app.di;

/** R.layout of the app under the name this package reads it by. */
public final class LayoutRes extends com.selrira.mpower.app.R.layout {
}
