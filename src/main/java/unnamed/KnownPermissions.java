/*
 * Collects the names returned by PermissionSet's all() into a HashSet for membership lookups.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public abstract class KnownPermissions {
    public static final HashSet names = new HashSet<>(Arrays.asList(PermissionSet.INSTANCE.all()));
}
