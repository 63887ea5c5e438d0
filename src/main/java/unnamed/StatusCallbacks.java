/*
 * Callback set for a status source: message text, warnings, completion and closure.
 */
package unnamed;

public interface StatusCallbacks {

    void onMessage(String str);

    void onDone();

    void onWarning(String str);

    void onClosed();
}
