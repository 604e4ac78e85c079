package app.res;

/** R.styleable of the app under the name this package reads it by. */
public final class StyleableResources extends com.selrira.mpower.app.R.styleable {
}
