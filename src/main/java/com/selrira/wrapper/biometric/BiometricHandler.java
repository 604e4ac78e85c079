package com.selrira.wrapper.biometric;

import android.content.Context;

/**
 * Keeps the application context for the core's biometric prompts.
 */
public final class BiometricHandler {

  private static Context context;

  private BiometricHandler() {
  }

  public static void init(Context context) {
    BiometricHandler.context = context.getApplicationContext();
  }
}
