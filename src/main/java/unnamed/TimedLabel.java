/*
 * Immutable label with start and end times; nothing checks that endMs is at or after startMs.
 */
package unnamed;

public final class TimedLabel {
    public final String label;

    public final long startMs;

    public final long endMs;

    public TimedLabel(long startMs, long endMs, String label) {
        this.label = label;
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
