package unnamed;

/** Told when an image session has started. */
public interface ImageSessionCallback {
    void onSession(ImageSession session);
}
