package unnamed;

/**
 * TimeoutPreset's companion: looks a preset up by its name.
 */
public final class TimeoutPresetCompanion {
    /**
     * The preset with this name; an unknown or null name gives NORMAL.
     */
    public final TimeoutPreset findByName(String name) {
        return EnumParser.findByName(name);
    }
}
