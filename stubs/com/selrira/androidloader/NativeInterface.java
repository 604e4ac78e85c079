package com.selrira.androidloader;

/**
 * STAND-IN for the native loader library (libloader) behind
 * src/main/java/com/selrira/androidloader/NativeInterface.java, which stays out of the build: there
 * is no native library here. init keeps the log folder; load and init report success (0).
 */
public class NativeInterface
{
  private static String logPath;

  public static String getVersion()
  {
    return "stand-in 1.0";
  }

  public static int init(String path, boolean flag)
  {
    logPath = path;
    return 0;
  }

  public static int load(String libraryPath)
  {
    return 0;
  }
}
