/*
 * Single-method callback handed a CallbackRegistry value when a result is delivered.
 */
package unnamed;

public interface ResultCallback8 {
    void onResult(CallbackRegistry probeResult);
}
