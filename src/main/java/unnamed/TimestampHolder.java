/*
 * Holds one shared long timestamp, starting at 0; volatile makes writes visible across threads.
 */
package unnamed;

public abstract class TimestampHolder {
    public static volatile long timestamp = 0;
}
