package unnamed;

/**
 * Stands in for Google datatransport CCT's BatchedLogRequest: the body of one upload, a batch of
 * log requests (RequestEventValue is its value class).
 */
public abstract class BatchRequest {
}
