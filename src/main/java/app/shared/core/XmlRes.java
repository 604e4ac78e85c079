package app.shared.core;

/** R.xml of the app under the name this package reads it by. */
public final class XmlRes extends com.selrira.mpower.app.R.xml {
}
