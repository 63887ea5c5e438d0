package unnamed;

/** Uploads batches of log events over HTTP, encoding them with its JSON encoder. */
public final class TransportBackend {
    public final JsonDataEncoder encoder;
    public final int readTimeout;

    public TransportBackend(JsonDataEncoder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }
}
