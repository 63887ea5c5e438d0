package unnamed;

/**
 * Stands in for Google datatransport CCT's AndroidClientInfo: the device and build a log request
 * comes from (AndroidClientInfo is its value class).
 */
public abstract class AndroidClientInfoBase {
}
