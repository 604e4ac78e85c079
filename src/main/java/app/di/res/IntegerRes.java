package app.di.res;

/** R.integer of the app under the name this package reads it by. */
public final class IntegerRes extends com.selrira.mpower.app.R.integer {
}
