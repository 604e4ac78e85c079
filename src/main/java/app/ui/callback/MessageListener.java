package app.ui.callback;

/**
 * Receives the PIN typed for a transaction, or that the fingerprint was chosen instead.
 */
public interface MessageListener {
    void onPinEntered(String pin);

    void onFingerprintChosen();
}
