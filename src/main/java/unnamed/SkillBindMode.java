/*
 * Three bind modes, NONE, ADD and REBIND; ENTRIES wraps values() once at class load.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum SkillBindMode {
    NONE,
    ADD,
    REBIND;

    private final static EnumEntries ENTRIES;

    private SkillBindMode() {
    }

    static {
        EnumEntries entries = new EnumEntriesImpl(values());
        ENTRIES = entries;
    }
}
