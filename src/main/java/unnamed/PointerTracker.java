package unnamed;

/** Follows the finger of a press that turned into a drag (raw screen coordinates). */
public interface PointerTracker {
    void track(float rawX, float rawY);
}
