package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class RefusalLookup {
    public static RestrictedCategory findRefusal(String str) {
        if (str == null || !StringPrefixes.startsWith(str, "refused:", false)) {
            return null;
        }
        String rule = StringEdits.removePrefix(str, "refused:");
        RefusalRegistry entries = (RefusalRegistry) RestrictedCategory.getEntries();
        RegistryIterator it = new RegistryIterator(entries);
        while (it.hasNext()) {
            Object next = it.next();
            if (Intrinsics.areEqual(((RestrictedCategory) next).getRule(), rule)) {
                return (RestrictedCategory) next;
            }
        }
        return null;
    }
}
