package app.res;

/** R.id of the app under the name this package reads it by. */
public final class IdResources extends com.selrira.mpower.app.R.id {
}
