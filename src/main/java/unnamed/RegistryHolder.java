/*
 * One static, insertion-ordered map shared process-wide through the class.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class RegistryHolder {
    public static final LinkedHashMap registry = new LinkedHashMap();
}
