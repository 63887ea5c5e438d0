/*
 * Four direction constants; the class initializer wraps values() once in an EnumEntriesImpl that
 * getEntries returns.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum Direction {
    UP,
    DOWN,
    LEFT,
    RIGHT;

    private static final EnumEntries entries;

    public static EnumEntries getEntries() {
        return entries;
    }

    private Direction() {
    }

    static {
        final Direction[] it = values();
        entries = new EnumEntriesImpl(it);
    }
}
