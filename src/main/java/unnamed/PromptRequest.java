package unnamed;

import java.util.List;

/**
 * The component changes that switch the launcher icon to selected: initialChoices turn its alias
 * on, choices turn the other visible aliases off; hasHidden tells that the default alias was left
 * as it is.
 */
public final class PromptRequest {
    public ThemeEntry selected;
    public List initialChoices;
    public List choices;
    public boolean hasHidden;
}
