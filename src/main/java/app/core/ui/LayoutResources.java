package app.core.ui;

/** R.layout of the app under the name this package reads it by. */
public final class LayoutResources extends com.selrira.mpower.app.R.layout {
}
