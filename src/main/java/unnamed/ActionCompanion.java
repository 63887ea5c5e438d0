package unnamed;

/** PromptAction's companion: an action by its name. */
public final class ActionCompanion {
    public final PromptAction fromName(String name) {
        for (PromptAction action : PromptAction.values()) {
            if (action.name().equalsIgnoreCase(name)) {
                return action;
            }
        }
        return null;
    }
}
