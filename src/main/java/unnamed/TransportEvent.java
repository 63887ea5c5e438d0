package unnamed;

/** One event to upload: the transport it came from and its encoded payload. */
public final class TransportEvent {
    public final String transportName;
    public final byte[] payload;
    public final long eventMillis;

    public TransportEvent(String transportName, byte[] payload, long eventMillis) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
    }
}
