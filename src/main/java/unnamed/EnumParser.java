/*
 * Looks up a TimeoutPreset by matching its name() against str, scanning entries in declared order,
 * and returns NORMAL when no entry matches.
 */
package unnamed;

public final class EnumParser {
    public static TimeoutPreset findByName(String str) {
        Object obj;
        java.util.Iterator it = TimeoutPreset.getEntries().iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (Equality.areEqual(((TimeoutPreset) obj).name(), str)) break;
        }
        TimeoutPreset duplicatePolicy = (TimeoutPreset) obj;
        return duplicatePolicy == null ? TimeoutPreset.NORMAL : duplicatePolicy;
    }
}
