/*
 * Immutable name and version pair. It also provides two static key strings built at class load by
 * writing 0 and 1 in base 36.
 */
package unnamed;

public final class VersionedName {
    public static final String FIELD_NAME_KEY;
    public static final String FIELD_VERSION_KEY;

    public final String name;
    public final int version;

    public VersionedName(String name, int version) {
        this.name = name;
        this.version = version;
    }

    static {
        // Integer.toString in radix 36 turns 0 into "0" and 1 into "1".
        FIELD_NAME_KEY = Integer.toString(0, Character.MAX_RADIX);
        FIELD_VERSION_KEY = Integer.toString(1, Character.MAX_RADIX);
    }
}
