package unnamed;

/** The type of a codec supplied from outside the platform; ranked with the software codecs. */
public final class ExternalCodec {
    private ExternalCodec() {
    }
}
