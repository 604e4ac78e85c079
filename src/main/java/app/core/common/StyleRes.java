package app.core.common;

/** R.style of the app under the name this package reads it by. */
public final class StyleRes extends com.selrira.mpower.app.R.style {
}
