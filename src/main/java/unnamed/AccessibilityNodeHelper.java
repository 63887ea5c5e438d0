package unnamed;

/**
 * The decoder a {@link ByteArrayValidator} asks: its tracker judges an encoded frame (bytes, the
 * uptime it was taken at, whether to judge strictly). Nothing in the sources builds one yet.
 */
public final class AccessibilityNodeHelper {
    public final Tracker tracker;

    public AccessibilityNodeHelper(Tracker tracker) {
        this.tracker = tracker;
    }

    public interface Tracker {
        boolean check(byte[] data, long uptimeMillis, boolean strict);
    }
}
