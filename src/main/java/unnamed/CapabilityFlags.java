package unnamed;

/**
 * The capabilities a decoder reports for a format, packed into one int: how well the format is
 * supported (bits 0-2), adaptive support (bits 3-4), tunneling (bit 5) and hardware acceleration
 * (bit 6).
 */
public final class CapabilityFlags {
    private CapabilityFlags() {
    }

    public static int create(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareAccelerationSupport) {
        return formatSupport | adaptiveSupport | tunnelingSupport | hardwareAccelerationSupport;
    }
}
