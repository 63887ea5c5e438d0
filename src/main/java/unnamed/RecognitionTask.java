package unnamed;

/** A recognition that runs in the background; its result is there once it is complete. */
public interface RecognitionTask {
    boolean isComplete();

    Object getResult();
}
