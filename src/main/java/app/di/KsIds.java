package app.di;

/** R.id of the app under the name this package reads it by. */
public final class KsIds extends com.selrira.mpower.app.R.id {
}
