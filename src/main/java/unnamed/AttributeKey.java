package unnamed;

import java.util.Objects;

/** The name of one screen attribute (a key of ScreenMeta). */
public final class AttributeKey {
    public final String name;

    public AttributeKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AttributeKey && Objects.equals(this.name, ((AttributeKey) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.name);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
