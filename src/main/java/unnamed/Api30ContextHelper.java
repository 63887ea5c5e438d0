package unnamed;

import android.content.Context;

/**
 * Context calls that exist from API 30: the attribution tag a context reports app ops under.
 */
public final class Api30ContextHelper {
    private Api30ContextHelper() {
    }

    public static String getAttributionTag(Context context) {
        return context.getAttributionTag();
    }

    public static Context createAttributionContext(Context context, String attributionTag) {
        return context.createAttributionContext(attributionTag);
    }
}
