package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.EnumMap;
import java.util.Map;

/** The line icons that IconPainter draws on the phone overlay's buttons and rows; some are filled shapes. */
public enum IconGlyph {
    PAUSE(true),
    MINIMIZE(false),
    PLAY(true),
    STOP(true),
    LOCK(false),
    SEND(false),
    CHEVRON(false),
    BALL(true),
    BACK(false),
    SPARK(true);

    private static final Map<IconGlyph, Path> PATHS = new EnumMap<>(IconGlyph.class);
    private static final Matrix MATRIX = new Matrix();
    private static final Path TRANSFORMED = new Path();

    private final boolean filled;

    IconGlyph(boolean filled) {
        this.filled = filled;
    }

    public final boolean isFilled() {
        return filled;
    }

    /** Paths already built by IconPainter, one per glyph, on the 24x24 grid. */
    public static Map<IconGlyph, Path> pathCache() {
        return PATHS;
    }

    /** The scratch matrix IconPainter places a path with (main thread only). */
    public static Matrix matrix() {
        return MATRIX;
    }

    /** The scratch path IconPainter draws the placed path from (main thread only). */
    public static Path transformedPath() {
        return TRANSFORMED;
    }
}
