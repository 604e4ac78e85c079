/*
 * Keeps one process-wide manager that routes calls to NativeInterface. The first getInstance call
 * sets up the JNI environment, builds the manager, which starts a background InitThread and
 * initializes BiometricHandler, then asks for the debug toast. Later calls return the same
 * instance whatever context they pass.
 */
package com.selrira.wrapper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selrira.wrapper.biometric.BiometricHandler;
import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.GetContactsForListIdResultEvent;
import com.selrira.wrapper.events.StatusType;

/**
 * Singleton access to the native wrapper.
 */
public class WrapperManager {

  private InitThread worker;
  private static WrapperManager instance;

  private WrapperManager(Context context) {
    this.worker = new InitThread(context);
    // Initialization runs on this thread; the constructor and getInstance return without waiting
    // for it.
    worker.start();
    BiometricHandler.init(context);
  }

  public static synchronized WrapperManager getInstance(final Context context) {
    if (instance == null) {
      NativeInterface.initJniEnv(context);
      instance = new WrapperManager(context);
      // Runs only when the instance is first created, so this path shows the debug toast at most
      // once.
      instance.dispatch(new Object[] {context}, 0);
    }
    return instance;
  }

  public Future postEvent(EventFrameworkEvent event) {
    Future future = event.getFuture();
    NativeInterface.sendEvent(event);
    return future;
  }

  /**
   * Operation 0 shows the debug toast for the context in args[0].
   */
  public Object dispatch(Object[] args, int op) {
    // Any other operation code does nothing and also returns null.
    if (op == 0) {
      showDebugToast((Context) args[0]);
    }
    return null;
  }

  public void showDebugToast(Context context) {
    if (!NativeInterface.isDebug()) {
      return;
    }
    // doInBackground only hands the context through, so the toast is shown from onPostExecute on
    // the main thread.
    new AsyncTask<Context, Void, Context>() {

      public static String message;

      // Decodes the toast text.
      static {
        float[] key = {22.74876F, 3.510145F, 1.2313256F, 49.92739F, 12.313885F, 28.246675F, 8.580241F,
            83.49644F, 3.9351897F, 16.119081F, 98.7713F, 94.60534F, 18.046091F, 33.47816F, 1.5014977F,
            54.20497F, 92.07238F, 76.62527F, 64.87015F, 73.33479F, 18.658438F, 10.460002F, 93.25844F,
            17.223686F, 98.08853F, 33.353085F, 83.296814F, 11.817258F, 77.13213F, 62.925F, 16.600323F,
            50.835915F, 0.80504465F, 78.97487F, 8.498271F, 69.0271F, 80.89177F, 3.683339F, 88.17038F,
            76.49982F, 92.51887F, 60.608234F, 81.12918F, 10.219842F};
        String source = "";
        String decoded = new String();
        // The loop bound, each source character and each new string come from
        // GetContactsForListIdResultEvent.dispatch operations 2, 3 and 4; the bound must stay
        // within the key array.
        for (int i = 0; i < ((Integer) GetContactsForListIdResultEvent.dispatch(new Object[] {source}, 2))
            .intValue(); i++) {
          // The cast drops each key entry's fraction before the XOR.
          char c = (char) ((int) key[i]
              ^ ((Character) GetContactsForListIdResultEvent.dispatch(new Object[] {source, i}, 3)).charValue());
          StringBuilder builder = new StringBuilder();
          builder.append(decoded);
          builder.append(c);
          // A fresh builder holds the text so far plus the new character; operation 4's return
          // value is carried into the next round.
          decoded = (String) GetContactsForListIdResultEvent.dispatch(new Object[] {builder}, 4);
        }
        message = decoded;
      }

      @Override
      protected Context doInBackground(Context... contexts) {
        return contexts[0];
      }

      @Override
      protected void onPostExecute(Context context) {
        showToast(context);
      }

      private void showToast(Context context) {
        // Operation 0 takes the context, the message and Toast.LENGTH_LONG and returns the Toast;
        // operation 1 is then applied to it.
        Toast toast = (Toast) GetContactsForListIdResultEvent.dispatch(
            new Object[] {context, message, Toast.LENGTH_LONG}, 0);
        GetContactsForListIdResultEvent.dispatch(new Object[] {toast}, 1);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[] {context});
  }

  public void setEventHandler(EventListener eventHandler) {
    // Stored in a static field, so it replaces any earlier listener for the whole process, not
    // just this manager.
    AbstractNativeInterface.setEventHandler(eventHandler);
  }

  public String getWrapperVersion() {
    return NativeInterface.getWrapperVersion();
  }

  public void suspend() {
    NativeInterface.suspend();
  }

  public StatusType resume() {
    return NativeInterface.resume();
  }

  public void sendEvent(EventFrameworkEvent event) {
    NativeInterface.sendEvent(event);
  }

  /**
   * Thread that runs the wrapper initialization and logs an error if it fails.
   */

  public class InitThread extends Thread {

    public static String TAG;
    /**
     * Both are filled once by the static block below and used only when initialization fails.
     */
    public static String MESSAGE;

    static {
      float[] key = {75.07054F, 63.140316F, 73.734215F, 31.461536F, 60.84988F, 33.82895F, 48.180763F,
          69.763435F, 40.3299F, 28.499983F, 25.294802F, 62.02214F, 28.4764F, 69.38485F, 71.95101F,
          38.361855F, 70.5237F, 31.106365F, 85.208046F, 85.92054F, 43.267136F, 5.732503F, 28.670195F,
          24.951834F, 13.082056F, 3.8483627F, 39.88932F, 81.68915F, 66.15733F, 57.196358F, 67.10256F,
          15.410644F, 28.600222F, 43.672535F, 90.14002F, 88.66488F, 3.0032291F, 80.49554F};
      String message = new String();
      // The source text is not in this build: the loops run over its (empty) length.
      for (int i = 0; i < "".length(); i++) {
        message = message + (char) ((int) key[i] ^ "".charAt(i));
      }
      MESSAGE = message;
      String tag = new String();
      for (int i = 0; i < "".length(); i++) {
        // Addition binds tighter than XOR: the character plus 2<<i (2 at i=0, 4 at i=1) is XORed
        // with the second character.
        tag = tag + (char) ("".charAt(i) + (2 << i)
            ^ ""
            .charAt(i));
      }
      TAG = tag;
    }

    Context context;

    public InitThread(Context context) {
      this.context = context;
    }

    @Override
    public void run() {
      try {
        WrapperInitializer.initialize();
      } catch (Throwable e) {
        // Any Throwable, errors included, is only logged; callers get no failure signal from
        // initialization.
        Log.e(TAG, MESSAGE);
      }
    }
  }
}
