package unnamed;

import android.graphics.Typeface;

/** The outcome of a downloadable font request: the typeface, or a non-zero failure status. */
public final class FontResult {
    public final Typeface typeface;
    public final int status;

    public FontResult(int status) {
        this.typeface = null;
        this.status = status;
    }

    public FontResult(Typeface typeface) {
        this.typeface = typeface;
        this.status = 0;
    }
}
