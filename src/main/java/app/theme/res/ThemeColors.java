package app.theme.res;

/** R.color of the app under the name this package reads it by. */
public final class ThemeColors extends com.selrira.mpower.app.R.color {
}
