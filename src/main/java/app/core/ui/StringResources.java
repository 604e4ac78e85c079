package app.core.ui;

/** R.string of the app under the name this package reads it by. */
public final class StringResources extends com.selrira.mpower.app.R.string {
}
