package unnamed;

public enum SkillBindMode {
    NONE,
    ADD,
    REBIND;

    private final static EnumEntries ENTRIES;

    private SkillBindMode() {
    }

    static {
        EnumEntries entries = new EnumEntriesList(values());
        ENTRIES = entries;
    }
}
