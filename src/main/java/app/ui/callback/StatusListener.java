package app.ui.callback;

/**
 * Receives the user's answer to a transaction: approved with its text, or denied (expired or not).
 */
public interface StatusListener {
    void onDenied(boolean isExpired);

    void onApproved(String transactionText);
}
