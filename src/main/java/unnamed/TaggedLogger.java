/*
 * Wraps android.util.Log with a level check and an optional message prefix. The constructor
 * rejects tags longer than 23 characters. Each level method checks isLoggable against the stored
 * tag but writes under the tag passed to that call.
 */
package unnamed;

import android.util.Log;

public final class TaggedLogger {
    public final String tag;
    public final String prefix;

    public TaggedLogger(String tag, String prefix) {
        Object[] objArr = {tag, 23};
        // A tag of 24 or more characters throws IllegalArgumentException; a null tag throws
        // NullPointerException from length().
        final boolean zIsTagLengthAllowed = tag.length() <= 23;
        if (!zIsTagLengthAllowed) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", objArr));
        }
        this.tag = tag;
        // Null and empty prefixes are both stored as null, so withPrefix returns the message
        // unchanged for either.
        this.prefix = (prefix == null || prefix.length() <= 0) ? null : prefix;
    }

    public final void debug(String tag, String msg) {
        // Levels 3 to 6 are Log.DEBUG, INFO, WARN and ERROR. The gate uses the constructor tag, so
        // a call passing another tag is still filtered by this.tag.
        if (Log.isLoggable(this.tag, 3)) {
            Log.d(tag, withPrefix(msg));
        }
    }

    public final void info(String tag, String msg) {
        if (Log.isLoggable(this.tag, 4)) {
            Log.i(tag, withPrefix(msg));
        }
    }

    public final void warn(String tag, String msg) {
        if (Log.isLoggable(this.tag, 5)) {
            Log.w(tag, withPrefix(msg));
        }
    }

    public final void error(String tag, String msg) {
        if (Log.isLoggable(this.tag, 6)) {
            Log.e(tag, withPrefix(msg));
        }
    }

    public final void errorWithException(String tag, String msg, Exception exception) {
        if (Log.isLoggable(this.tag, 6)) {
            Log.e(tag, withPrefix(msg), exception);
        }
    }

    /**
     * With prefix "[x] " and str "hi" this returns "[x] hi"; with no prefix it returns "hi".
     */
    public final String withPrefix(String str) {
        return this.prefix == null ? str : this.prefix.concat(str);
    }
}
