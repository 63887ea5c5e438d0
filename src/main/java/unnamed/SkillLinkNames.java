package unnamed;

/** The "do" name a plan step's action is written under. */
public final class SkillLinkNames {
    private SkillLinkNames() {
    }

    public static String name(Action action) {
        if (action instanceof TapAction) return "tap";
        if (action instanceof InputAction) return "type";
        if (action instanceof ScrollAction) return "scroll";
        if (action instanceof WaitUntil) return "wait";
        if (action instanceof CollectAction) return "collect";
        if (action instanceof OpenAction) return "open";
        if (action instanceof KeyWrapper) return "key";
        return "read";
    }
}
