package unnamed;

/**
 * Stands in for Google datatransport CCT's LogRequest: the events of one log source from one
 * client (LogRecordValue is its value class).
 */
public abstract class LogRecord {
}
