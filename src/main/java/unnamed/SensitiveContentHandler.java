package unnamed;

/**
 * Handles flutter/sensitivecontent: reads and sets how sensitive the Flutter view's content is (0
 * auto, 1 sensitive, 2 not sensitive).
 */
public interface SensitiveContentHandler {
    int getContentSensitivity();

    void setContentSensitivity(int sensitivity);
}
