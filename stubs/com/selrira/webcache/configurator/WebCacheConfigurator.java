package com.selrira.webcache.configurator;

import java.util.HashMap;

/**
 * STAND-IN for the native web cache library behind
 * src/main/java/com/selrira/webcache/configurator/WebCacheConfigurator.java, which stays out of the
 * build: there is no native library here. It keeps the on/off switch and counts enable, disable
 * and clean calls as its statistics.
 */
public class WebCacheConfigurator {

  private static boolean enabled;
  private static final HashMap<String, Long> stats = new HashMap<>();

  public static synchronized boolean enable() {
    enabled = true;
    stats.merge("enabled", 1L, Long::sum);
    return true;
  }

  public static synchronized void disable() {
    enabled = false;
    stats.merge("disabled", 1L, Long::sum);
  }

  public static synchronized int isEnabled() {
    return enabled ? 1 : 0;
  }

  public static String getVersion() {
    return "stand-in 1.0";
  }

  public static synchronized void clean() {
    stats.merge("cleaned", 1L, Long::sum);
  }

  public static synchronized HashMap<String, Long> getCacheStats() {
    return new HashMap<>(stats);
  }

  public static String getConfiguratorVersion() {
    return "1.0.TC_BUILD_NUMBER";
  }
}
