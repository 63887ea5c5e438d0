/*
 * Splits a millisecond duration into hours, minutes and seconds, treating negatives as zero. For
 * example, 3,725,000 ms gives 1 h, 2 min, 5 s, and the hour is formatted only when nonzero.
 */
package unnamed;

public abstract class DurationFormatter {
  public static String formatDuration(long durationMs) {
    long seconds = (durationMs < 0 ? 0 : durationMs) / 1000;
    long hours = seconds / 3600;
    long minutes = (seconds / 60) % 60;
    long secs = seconds % 60;
    return hours > 0
        ? String.format("", hours, minutes, secs)
        : String.format("", minutes, secs);
  }
}
