package app.ui.callback;

/**
 * Callback pair for delivering message text and signalling dismissal.
 */
public interface MessageListener {
    void onMessage(String message);

    void onDismiss();
}
