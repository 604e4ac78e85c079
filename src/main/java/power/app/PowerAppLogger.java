/*
 * Sends debug-level log messages under one fixed tag through LogUtilsKt.logMessage, passing the
 * caller, method name and description along.
 */
package power.app;

import android.util.Log;

import com.selrira.uihelper.extensions.LogUtilsKt;

public final class PowerAppLogger {

    private static String TAG = "mPowerApp";

    public static final void logPower(Object context, Object message, String methodName, String description) {
        LogUtilsKt.logMessage(context, TAG, message, methodName, description, Log.DEBUG);
    }
}
