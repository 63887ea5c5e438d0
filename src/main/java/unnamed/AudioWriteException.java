/*
 * Checked exception for a failed AudioTrack write that keeps the error code, the px0 config in use
 * and whether the failure is fatal.
 */
package unnamed;

public final class AudioWriteException extends Exception {
    public final boolean fatal;
    public final int errorCode;
    public final px0 config;
    public AudioWriteException(int errorCode, px0 config, boolean fatal) {
        super(Failures.message(errorCode, "AudioTrack write failed: "));
        this.fatal = fatal;
        this.errorCode = errorCode;
        this.config = config;
    }
}
