package unnamed;

import android.os.Trace;

public abstract class TraceUtils {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }

    /** A section name cut to the 127 characters a trace section may have. */
    public static String truncateSection(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
