/*
 * Logging target with four severity levels; HardeningUtil.setLogSink hands an implementation to
 * LoggerHolder.
 */
package ui.hardening;

public interface LogSink {
    void logError(String tag, String message, Throwable throwable);
    void logWarning(String tag, String message);
    void logInfo(String tag, String message);
    void logDebug(String tag, String message);
}
