package unnamed;

/**
 * Stands in for Google datatransport CCT's ClientInfo: the client that sends a log request
 * (ClientInfo is its value class).
 */
public abstract class ClientInfoBase {
}
