package unnamed;

/** The band of the screen an element's center falls in, with the header line shown before it. */
public enum VerticalBand {
    TOP(""),
    MIDDLE(""),
    BOTTOM("");

    private final String label;

    VerticalBand(String label) {
        this.label = label;
    }

    public final String label() {
        return label;
    }
}
