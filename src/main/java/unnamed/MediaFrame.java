package unnamed;

public interface MediaFrame {
    int getWidth();
    int getHeight();
    TagMap getData();
    long getTimestamp();
}
