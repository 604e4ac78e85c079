package app.ui.callback;

/**
 * Receives the loading flag and error text for display.
 */
public interface StatusListener {
    void setLoading(boolean isLoading);

    void showError(String message);
}
