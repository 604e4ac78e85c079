package com.selrira.wrapper;

import com.selrira.wrapper.events.EnableOpenCensusTracingEvent;
import com.selrira.wrapper.events.EventFrameworkEvent;

/**
 * Hands the native side the Java callbacks it answers through: a request's result
 * ({@link AbstractNativeInterface.SetResultCallback}) and a pushed event
 * ({@link AbstractNativeInterface.SendEventCallback}). Each row is class, method, signature.
 */
public final class WrapperInitializer {

  private WrapperInitializer() {
  }

  public static void initialize() {
    Object[][] callbacks = {
        {ClassHelper.fromClass(AbstractNativeInterface.SendEventCallback.class), "callback",
            ClassHelper.describe(new Class[] {EventFrameworkEvent.class})},
        {ClassHelper.fromClass(AbstractNativeInterface.SetResultCallback.class), "callback",
            ClassHelper.describe(new Class[] {EventFrameworkEvent.class, EventFrameworkEvent.class})}
    };
    EnableOpenCensusTracingEvent.dispatchRegisterCallbacks(new Object[] {callbacks}, 279);
  }
}
