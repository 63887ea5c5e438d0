package unnamed;

// Holds a timestamp and a count
public final class TimedCount {
  public final long timestamp;
  public final int count;

  public TimedCount(long timestamp, int count) {
    this.timestamp = timestamp;
    this.count = count;
  }
}
