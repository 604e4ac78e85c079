package com.selrira.mpay.eventbus;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineDispatchers {

  /**
   * Resolved once when the class loads, so every caller shares the same dispatcher instance.
   */
  public static final CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();

  public static final CoroutineDispatcher getDefaultDispatcher() {
    return defaultDispatcher;
  }

  public static final CoroutineDispatcher defaultDispatcher() {
    return defaultDispatcher;
  }

  private static final CoroutineDispatcher ioDispatcher = Dispatchers.getIO();

  public static final CoroutineDispatcher getIoDispatcher() {
    return ioDispatcher;
  }

  /** Bus callbacks that touch views run on the main thread. */
  public static final CoroutineDispatcher main() {
    return Dispatchers.getMain();
  }

  /** The NFC screen's bus callbacks, which set its views and view model: the main thread too. */
  public static final CoroutineDispatcher dataAsync = main();

  public static final CoroutineDispatcher busDispatcher() {
    return main();
  }

  public static final CoroutineDispatcher eventDispatcher() {
    return main();
  }
}
