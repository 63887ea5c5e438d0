package unnamed;

public final class OptionSpec {
    public final boolean enabled;
    public final ScreenSnapshot mode;
    public final String label;
    public final String details;
    public final String description;
    public final String name;

    public OptionSpec(String str, boolean z, ScreenSnapshot screenSnapshot, String str1, String str2, String str3, int i) {
        this(str, (i & 2) != 0 ? false : z, (i & 4) != 0 ? null : screenSnapshot, (i & 8) != 0 ? null : str1, (i & 0x10) != 0 ? null : str2, (i & 0x20) != 0 ? null : str3);
    }

    public OptionSpec(String name, boolean z, ScreenSnapshot mode, String label, String description, String details) {
        name.getClass();
        this.name = name;
        this.enabled = z;
        this.mode = mode;
        this.label = label;
        this.description = description;
        this.details = details;
    }
}
