package unnamed;

public final class EnumParser {
    /**
     * Linear search over the entries by name(). The first match wins, and an unmatched name yields
     * NORMAL, never null.
     */
    public static TimeoutPreset findByName(String str) {
        Object obj;
        RefusalRegistry entries = (RefusalRegistry) TimeoutPreset.getEntries();
        ReadOnlyIterator it = new ReadOnlyIterator(entries);
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (StringOps.equal(((TimeoutPreset) obj).name(), str)) break;
        }
        TimeoutPreset duplicatePolicy = (TimeoutPreset) obj;
        return duplicatePolicy == null ? TimeoutPreset.NORMAL : duplicatePolicy;
    }
}
