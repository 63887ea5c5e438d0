package unnamed;

/**
 * Stands in for Google datatransport CCT's LogEvent: one logged event (MetricEventValue is its
 * value class).
 */
public abstract class MetricEvent {
}
