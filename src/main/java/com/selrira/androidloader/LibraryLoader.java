package com.selrira.androidloader;

/**
 * Both methods return the int result of the native call they wrap.
 */
public abstract interface LibraryLoader
{
  public abstract int init(String path, boolean flag);

  public abstract int load(String libraryName);
}
