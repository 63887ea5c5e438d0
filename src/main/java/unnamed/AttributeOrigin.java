package unnamed;

/** Where a screen attribute came from: the kind of source, its key there, and an optional detail. */
public final class AttributeOrigin {
    public final String kind;
    public final String key;
    public final String detail;

    public AttributeOrigin(String kind, String key, String detail) {
        this.kind = kind;
        this.key = key;
        this.detail = detail;
    }
}
