package unnamed;

/** The choice panel's list colours (ARGB). */
public final class Palette {
    public final int background;
    public final int stroke;
    public final int text;
    public final int accent;

    public Palette(int background, int stroke, int text, int accent) {
        this.background = background;
        this.stroke = stroke;
        this.text = text;
        this.accent = accent;
    }
}
