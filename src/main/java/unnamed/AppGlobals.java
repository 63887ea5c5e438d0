/*
 * Process-wide static slots: a resume token, a cached flag and app context.
 */
package unnamed;

import android.content.Context;

public abstract class AppGlobals {
    public static final Token resumeToken = new Token("RESUME_TOKEN", 6);
    public static Boolean cachedBoolean = null;
    public static Context appContext = null;
}
