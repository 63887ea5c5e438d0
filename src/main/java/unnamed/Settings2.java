package unnamed;

public final class Settings2 {
    public final String name;
    public final boolean enabled;
    public final PromptAction parent;
    public final String label;
    public final Task2 policy;

    public Settings2(String name, boolean enabled, PromptAction parent, String label, Task2 policy, int defaults) {
        enabled = (defaults & 2) != 0 ? false : enabled;
        parent = (defaults & 4) != 0 ? null : parent;
        label = (defaults & 8) != 0 ? name : label;
        this.name = name;
        this.enabled = enabled;
        this.parent = parent;
        this.label = label;
        this.policy = policy;
    }
}
