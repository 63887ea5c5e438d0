package unnamed;

/**
 * A session's place in the task registry: its key (null for the app's own chat) and its queue.
 */
public final class PhoneTaskEntry {
    public final String key;
    public final PhoneTaskQueue queue = new PhoneTaskQueue();

    public PhoneTaskEntry(String key) {
        this.key = key;
    }
}
