package unnamed;

import android.util.Log;

import java.util.Locale;

/** The log of the native library loader: formats a message and writes it to the debug log. */
public final class LibraryLoaderLog {
    public void r(String format, Object... args) {
        Log.d("ReLinker", String.format(Locale.US, format, args));
    }
}
