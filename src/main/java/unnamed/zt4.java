package unnamed;

/**
 * Reads and sets the content sensitivity of the Flutter view (View.CONTENT_SENSITIVITY_*), for
 * the sensitive-content channel.
 */
public interface zt4 {
    int getContentSensitivity();

    void setContentSensitivity(int sensitivity);
}
