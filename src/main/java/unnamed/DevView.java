package unnamed;

import java.util.Map;

/** The device directory a tawcroot launch sees: its entries (name to target) and where it lies. */
public final class DevView {
    public final Map entries;
    public final String path;

    public DevView(Map entries, String path) {
        this.entries = entries;
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DevView && entries.equals(((DevView) other).entries) && path.equals(((DevView) other).path);
    }

    @Override
    public int hashCode() {
        return entries.hashCode() * 31 + path.hashCode();
    }
}
