/*
 * Finds the first AppState whose prefix character equals the first character of the given string,
 * or returns null when none does.
 */
package unnamed;

public final class PrefixLookup {
    public static AppState fromPrefix(String str) {
        str.getClass();
        EntryList entries = (EntryList) AppState.entries();
        entries.getClass();
        EntryIterator it = new EntryIterator(entries);
        Object obj = null;
        while (true) {
            boolean z = true;
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            AppState state = (AppState) next;
            // Strings of length 0 or 1 never match, so "" and "a" both give null without charAt
            // being read.
            if (str.length() <= 1 || str.charAt(0) != state.prefix()) {
                z = false;
            }
            if (z) {
                obj = next;
                break;
            }
        }
        return (AppState) obj;
    }
}
