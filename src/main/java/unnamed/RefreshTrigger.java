package unnamed;

/** Asks for the camera list to be read again. */
public interface RefreshTrigger {
    void trigger();
}
