package com.selrira.wrapper.logger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The core's logger: writes to logcat and, once a path is set, appends to ks_info.log in that folder (the log
 * archives take the ks_*.log files).
 * Messages below the set level are dropped.
 */
public final class Logger {

  private static volatile Severity level = Severity.TRACE;
  private static volatile String infoLoggerPath;

  private Logger() {
  }

  public static void setLevel(Severity severity) {
    level = severity;
  }

  public static void setNativeLogLevel(Severity severity) {
    level = severity;
  }

  public static void setInfoLoggerPath(String path) {
    infoLoggerPath = path;
  }

  public static void d(String tag, String message) {
    debug(tag, message);
  }

  public static void log(String tag, String message) {
    debug(tag, message);
  }

  public static void debug(String tag, String message) {
    if (level == Severity.TRACE) {
      Log.d(tag, message);
      write("D", tag, message);
    }
  }

  public static void info(String tag, String message) {
    if (level.compareTo(Severity.INFO) <= 0) {
      Log.i(tag, message);
      write("I", tag, message);
    }
  }

  public static void error(String tag, String message) {
    if (level.compareTo(Severity.ERROR) <= 0) {
      Log.e(tag, message);
      write("E", tag, message);
    }
  }

  private static synchronized void write(String mark, String tag, String message) {
    String path = infoLoggerPath;
    if (path == null) {
      return;
    }
    File folder = new File(path);
    folder.mkdirs();
    try (FileWriter out = new FileWriter(new File(folder, "ks_info.log"), true)) {
      String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
      out.write(time + " " + mark + "/" + tag + ": " + message + "\n");
    } catch (IOException e) {
      Log.w("Logger", "log file not written", e);
    }
  }
}
