package com.selrira.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.StatusType;

/** Stand-in of the native core (skeleton). */
public final class NativeInterface {
  public static void initJniEnv(Context context) {}
  public static void init(Context context, AssetManager assets, Intent launch, Intent other) {}
  public static void registerCallbacks(Object[][] callbacks) {}
  public static void sendEvent(EventFrameworkEvent event) {}
  public static boolean isDebug() { return false; }
  public static String getWrapperVersion() { return ""; }
  public static void suspend() {}
  public static StatusType resume() { return StatusType.OK; }
  public static void deleteEvent(long pointer) {}
  public static void setResult(long pointer, Object result) {}
}
