package com.selrira.androidloader;

import android.os.Build;
import android.util.Log;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;

class AndroidLibLoader
  implements LibraryLoader
{
  /**
   * Lookup order is packaged resource, then BaseDexClassLoader.findLibrary, then a findLibrary
   * found by reflection. Returns null if all three fail.
   */
  public static String findLibrary(String libraryName)
  {
    String path = findLibraryByResources(libraryName);
    if (path != null)
      return path;
    String dexPath = findLibraryByDexLoader(libraryName);
    if (dexPath != null)
      return dexPath;
    return findLibraryByReflection(libraryName);
  }

  static String findLibraryByDexLoader(String libraryName)
  {
    ClassLoader classLoader = AndroidLibLoader.class.getClassLoader();
    if ((classLoader instanceof BaseDexClassLoader))
      return ((BaseDexClassLoader)classLoader).findLibrary(libraryName);
    Log.d("AndroidLibLoader", "Unable to find library using DexClassLoader: " + classLoader.getClass().toString());
    return null;
  }

  /**
   * getMethods lists public methods only. If several are named findLibrary, the last one listed
   * wins. Any failure while invoking it is logged and yields null.
   */
  static String findLibraryByReflection(String libraryName)
  {
    ClassLoader classLoader = AndroidLibLoader.class.getClassLoader();
    Method[] methods = classLoader.getClass().getMethods();
    String path = null;
    Method findMethod = null;
    for (Method method : methods)
    {
      if (method.getName().equals("findLibrary"))
        findMethod = method;
    }
    if (findMethod != null)
    {
      findMethod.setAccessible(true);
      try
      {
        path = (String)findMethod.invoke(classLoader, new Object[] { libraryName });
      }
      catch (Exception e)
      {
        Log.d("AndroidLibLoader", "Unable to find library using Reflection", e);
      }
    }
    return path;
  }

  /**
   * Looks for "lib/<ABI>/<mapped name>", for example "lib/arm64-v8a/libfoo.so" for "foo". On any
   * failure, including a missing resource, it retries with the thread's context class loader.
   */
  static String findLibraryByResources(String libraryName)
  {
    String resourcePath = null;
    File file;
    try
    {
      resourcePath = AndroidLibLoader.class.getClassLoader().getResource("lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(libraryName)).getPath();
      URI uri = new URI(resourcePath);
      file = new File(uri);
    }
    catch (Exception e)
    {
      Log.d("AndroidLibLoader", "Unable to find library using resources <" + resourcePath + ">, using fallback", e);
      try
      {
        URI uri = Thread.currentThread().getContextClassLoader().getResource("lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(libraryName)).toURI();
        file = new File(uri);
      }
      catch (Exception e2)
      {
        Log.d("AndroidLibLoader", "Unable to find library using resources", e2);
        file = null;
      }
    }
    if (file == null)
      return null;
    return file.getAbsolutePath();
  }

  @Override
  public int init(String path, boolean flag)
  {
    return NativeInterface.init(path, flag);
  }

  /**
   * Throws UnsatisfiedLinkError when no path is found or when the native load returns a negative
   * value. Otherwise it returns that value.
   */
  @Override
  public int load(String libraryName)
  {
    String path = findLibrary(libraryName);
    if (path == null)
      throw new UnsatisfiedLinkError("Unable to locate library: " + libraryName);
    int result = NativeInterface.load(path);
    if (result < 0)
      throw new UnsatisfiedLinkError("Unable to load library: " + path);
    return result;
  }
}
