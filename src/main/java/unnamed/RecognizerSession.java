package unnamed;

/**
 * The text recognizer shared by OCR requests, created on first use. Once close is requested no
 * new request is admitted; a failed session answers every request with an engine failure.
 * Fields change under OcrTaskRunner.lock.
 */
public final class RecognizerSession {
    public TaggedHolder recognizer;
    public boolean closeRequested;
    public boolean closing;
    public boolean failed;
}
