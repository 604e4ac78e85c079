package app.res;

/** R.dimen of the app under the name this package reads it by. */
public final class Dimens extends com.selrira.mpower.app.R.dimen {
}
