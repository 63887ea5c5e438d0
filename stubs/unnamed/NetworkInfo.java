package unnamed;

/**
 * Stands in for Google datatransport CCT's NetworkConnectionInfo: the network an event was logged
 * on (NetworkInfoData is its value class).
 */
public abstract class NetworkInfo {
}
