/*
 * Callback with a failure path that takes an Exception and a success path that takes an untyped
 * result.
 */
package unnamed;

public interface Callback2 {
    void onFailure(Exception exc);

    void onSuccess(Object obj);
}
