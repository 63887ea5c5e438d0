package unnamed;

public final class Sentinel {
    public static final Sentinel INSTANCE = new Sentinel();

    static {
        Codes.of(1);
        Codes.of(2);
        Codes.of(3);
    }

    /**
     * Any two Sentinel instances are equal, so the constant hashCode keeps the equals and hashCode
     * contract.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || Sentinel.class != other.getClass()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 29791;
    }
}
