package com.selrira.androidloader;

public class NativeInterface
{
  /**
   * Tries "loader" first, then "loaderd". If both fail, the error is swallowed, and each native
   * method throws UnsatisfiedLinkError when called.
   */
  static
  {
    try
    {
      System.loadLibrary("loader");
    }
    catch (UnsatisfiedLinkError e)
    {
      try
      {
        System.loadLibrary("loaderd");
      }
      catch (UnsatisfiedLinkError e2)
      {
      }
    }
  }

  public static native String getVersion();

  public static native int init(String path, boolean flag);

  public static native int load(String libraryPath);
}
