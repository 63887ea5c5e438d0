package unnamed;

/** Encodes values as JSON with the encoders of its config. */
public final class JsonDataEncoder {
    public final JsonEncoderConfig config;

    public JsonDataEncoder(JsonEncoderConfig config) {
        this.config = config;
    }
}
