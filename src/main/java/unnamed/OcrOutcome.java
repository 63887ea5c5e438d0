package unnamed;

/** What a local OCR of a frame gave: recognized lines, a failure, or why it did not run. */
public interface OcrOutcome {
}
