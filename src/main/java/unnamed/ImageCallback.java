package unnamed;

/** Told that an image reader has an image ready to acquire. */
public interface ImageCallback {
    void processImage(ImageReaderProxy reader);
}
