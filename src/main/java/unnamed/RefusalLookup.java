/*
 * Parses strings of the form "refused:<rule>" into the RestrictedCategory whose getRule equals the
 * rule text. It returns null for null input, for any other prefix, or when no entry matches.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class RefusalLookup {
    public static RestrictedCategory findRefusal(String str) {
        if (str == null || !StringUtils.startsWith(str, "refused:", false)) {
            return null;
        }
        String rule = StringUtils.removePrefix(str, "refused:");
        java.util.List entries = RestrictedCategory.getEntries();
        java.util.Iterator it = entries.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // The first match in getEntries order wins: "refused:x" yields the first entry whose
            // rule is "x".
            if (Intrinsics.areEqual(((RestrictedCategory) next).getRule(), rule)) {
                return (RestrictedCategory) next;
            }
        }
        return null;
    }
}
