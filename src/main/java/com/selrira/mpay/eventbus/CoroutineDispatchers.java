package com.selrira.mpay.eventbus;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.b1;

public final class CoroutineDispatchers {

  /**
   * Resolved once when the class loads, so every caller shares the same dispatcher instance.
   */
  private static final CoroutineDispatcher defaultDispatcher = b1.b();

  public static final CoroutineDispatcher getDefaultDispatcher() {
    return defaultDispatcher;
  }

  private static final CoroutineDispatcher ioDispatcher = b1.c();

  public static final CoroutineDispatcher getIoDispatcher() {
    return ioDispatcher;
  }
}
