/*
 * Receives one call outcome: success with a result, an error, or not implemented.
 */
package unnamed;

public interface ResultCallback5 {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
