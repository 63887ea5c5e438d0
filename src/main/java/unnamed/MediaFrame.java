package unnamed;

/** What came with a camera frame: its tags, timestamp, rotation and the flash state at capture. */
public interface MediaFrame {
    int getRotationDegrees();
    int getFlashState();
    TagMap getTagBundle();
    long getTimestamp();
}
