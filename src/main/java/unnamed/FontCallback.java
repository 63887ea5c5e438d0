package unnamed;

import android.graphics.Typeface;

/** Told how a downloadable font request ended. */
public interface FontCallback {
    void onTypefaceRetrieved(Typeface typeface);

    void onTypefaceRequestFailed(int reason);
}
