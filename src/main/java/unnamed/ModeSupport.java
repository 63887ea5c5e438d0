package unnamed;

/** Whether a camera supports choosing an operating mode. */
public interface ModeSupport {
    boolean isSupported();
}
