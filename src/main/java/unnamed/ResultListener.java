package unnamed;

/**
 * Handed the reply to a message sent to Dart (null when Dart answered nothing).
 */
public interface ResultListener {
    void onResult(Object reply);
}
