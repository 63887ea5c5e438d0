package unnamed;

/** A script parameter: its name (input_1, ...) and the label shown for it; the label may be empty. */
public final class ParamEntry {
    public final String name;
    public final String label;

    public ParamEntry(String name, String label) {
        this.name = name;
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ParamEntry && name.equals(((ParamEntry) other).name) && label.equals(((ParamEntry) other).label);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + label.hashCode();
    }

    @Override
    public String toString() {
        return "ParamEntry(name=" + name + ", label=" + label + ')';
    }
}
