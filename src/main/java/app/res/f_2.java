package app.res;

/** R.style of the app under the name this package reads it by. */
public final class f_2 extends com.selrira.mpower.app.R.style {
}
