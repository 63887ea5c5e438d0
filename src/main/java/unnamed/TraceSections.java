/*
 * Starts an Android trace section named by a sanitized label; labels of 124 or more chars are cut
 * to 124 and get "..." appended, giving 127.
 */
package unnamed;

import android.os.Trace;

public abstract class TraceSections implements AutoCloseable {
    public static String truncate(String s) {
        if (s.length() < 124)
            return s;
        String substring = s.substring(0, 124);
        return substring.concat("...");
    }

    public static void beginTrace(String s) {
        Trace.beginSection(TraceLabels.sanitize(truncate(s)));
    }

}
