/*
 * Holds a shared empty map; cachedInstance is volatile so writes show across threads.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyMapHolder {
   public static final EmptyMapHolder EMPTY_INSTANCE = new EmptyMapHolder();
   public static volatile EmptyMapHolder cachedInstance;
   public final Map emptyMap = Collections.EMPTY_MAP;
}
