package unnamed;

import android.graphics.Bitmap;

/**
 * One OCR request of OcrTaskRunner: the session and generation it was admitted under, its
 * deadline, the bitmap copy it owns, and the result handed to the waiting caller. Fields change
 * under OcrTaskRunner.lock.
 */
public final class OcrRequest {
    public final RecognizerSession session;
    public final long generation;
    public final long deadline;
    public Bitmap bitmap;
    public OcrOutcome result;
    public boolean active = true;
    public boolean inFlight;
    /** Set when the recognizer took the request (its listener is registered). */
    public boolean claimed;
    public boolean finished;

    public OcrRequest(RecognizerSession session, long generation, long deadline) {
        this.session = session;
        this.generation = generation;
        this.deadline = deadline;
    }
}
