package unnamed;

public final class Sentinel {
    public static final Sentinel INSTANCE = new Sentinel();

    static {
        // The field keys of the bundled form, in base 36.
        Integer.toString(1, Character.MAX_RADIX);
        Integer.toString(2, Character.MAX_RADIX);
        Integer.toString(3, Character.MAX_RADIX);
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
