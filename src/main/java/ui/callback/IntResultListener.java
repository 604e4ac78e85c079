/*
 * Callback that receives an integer result together with the string key it belongs to.
 */
package ui.callback;

public interface IntResultListener {
    public void onResult(String key, int value);
}
