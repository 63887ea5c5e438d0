package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public final class LockHolder {
    public final Object lock = new Object();
    /** The camera quirks this holds, in the order they were found. */
    public final List quirks;

    public LockHolder() {
        new LinkedHashMap<>();
        new LinkedHashSet<>();
        this.quirks = new ArrayList<>();
    }

    public LockHolder(List quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    public final boolean contains(Class quirkClass) {
        for (Object quirk : quirks) {
            if (quirkClass.isAssignableFrom(quirk.getClass())) {
                return true;
            }
        }
        return false;
    }

    /** The first quirk of quirkClass, or null when there is none. */
    public final Object get(Class quirkClass) {
        for (Object quirk : quirks) {
            if (quirkClass.isAssignableFrom(quirk.getClass())) {
                return quirk;
            }
        }
        return null;
    }

    public final ArrayList getAll(Class quirkClass) {
        ArrayList matching = new ArrayList<>();
        for (Object quirk : quirks) {
            if (quirkClass.isAssignableFrom(quirk.getClass())) {
                matching.add(quirk);
            }
        }
        return matching;
    }

    /** The simple class names of the quirks, joined by " | ". */
    public static String describe(LockHolder holder) {
        StringBuilder names = new StringBuilder();
        for (Object quirk : holder.quirks) {
            if (names.length() > 0) {
                names.append(" | ");
            }
            names.append(quirk.getClass().getSimpleName());
        }
        return names.toString();
    }
}
