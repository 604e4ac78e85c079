/*
 * Exposes native cache controls and statistics as static methods, plus a fixed configurator
 * version string.
 */
package com.selrira.webcache.configurator;

import java.util.HashMap;

public class WebCacheConfigurator {

  public static native boolean enable();

  public static native void disable();

  public static native int isEnabled();

  public static native String getVersion();

  public static native void clean();

  public static native HashMap<String, Long> getCacheStats();

  public static String getConfiguratorVersion() {
    return "1.0.TC_BUILD_NUMBER";
  }

  static {
    // A failed library load is swallowed, so the class still initializes, but its native methods
    // then fail when called.
    try {
      System.loadLibrary("");
    } catch (UnsatisfiedLinkError ignored) {
    }

  }
}
