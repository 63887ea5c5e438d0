/*
 * Checked exception whose message ends with the offending AudioFormat2; the one-argument form adds
 * a fixed prefix.
 */
package unnamed;

public final class UnhandledFormatException extends Exception {

    public UnhandledFormatException(String message, AudioFormat2 audioFormat) {
        super(message + " " + audioFormat);
    }

    public UnhandledFormatException(AudioFormat2 audioFormat) {
        this("Unhandled input format:", audioFormat);
    }
}
