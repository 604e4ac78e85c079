/*
 * Singleton front for view hardening and log routing; each call checks for null before delegating
 * to ViewHardener or LoggerHolder.
 */
package ui.hardening;

import android.view.View;

import app.hardening.LoggerHolder;
import app.hardening.ViewHardener;

public final class HardeningUtil {
    
    public static final HardeningUtil INSTANCE = new HardeningUtil();
    public static final String HARDENING_TAG = "Hardening";

    public static final HardeningUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false for a null view; otherwise returns whatever ViewHardener reports.
     */
    public final boolean setSecureFlag(View view, boolean preventReadingPasswords) {
        boolean updated = false;
        if (view != null) {
            updated = ViewHardener.hardenView(view, preventReadingPasswords);
        }
        return updated;
    }
    
    /**
     * A null logger is ignored, so LoggerHolder is left as it was.
     */
    public static void setLogSink(LogSink logger) {
        if (logger != null) {
            LoggerHolder.setLogger(logger);
        }
    }
}
