package unnamed;

/** The type of a codec that runs in software; ranked after the platform's other codecs. */
public final class SoftwareCodec {
    private SoftwareCodec() {
    }
}
