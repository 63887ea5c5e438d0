package unnamed;

/**
 * Where the phone tool server listens: its abstract local socket name (null when only TCP works),
 * its loopback TCP port (null without TCP), and the token a client must present first.
 */
public final class PhoneEndpoint {
    public final String socketName;
    public final Integer tcpPort;
    public final String token;

    public PhoneEndpoint(String socketName, Integer tcpPort, String token) {
        this.socketName = socketName;
        this.tcpPort = tcpPort;
        this.token = token;
    }
}
