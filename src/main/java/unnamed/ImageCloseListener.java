package unnamed;

/** Told when an image a consumer held is finished with. */
public interface ImageCloseListener {
    void onFinished(ImageFrame image);
}
