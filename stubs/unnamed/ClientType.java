package unnamed;

/**
 * Stands in for Google datatransport CCT's ClientInfo.ClientType: the kind of client sending.
 */
public enum ClientType {
    UNKNOWN,
    ANDROID_FIREBASE
}
