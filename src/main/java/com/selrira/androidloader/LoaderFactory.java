package com.selrira.androidloader;

public class LoaderFactory
{
  /**
   * Returns a new AndroidLibLoader on every call; no instance is shared.
   */
  public static LibraryLoader create()
  {
    return new AndroidLibLoader();
  }
}
