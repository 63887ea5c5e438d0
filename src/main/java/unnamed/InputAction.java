package unnamed;

import java.util.Objects;

/** type text, into the node matching target or the focused field when target is null; submit presses enter after. */
public final class InputAction implements Action {
    public final String text;
    public final SkillLink target;
    public final boolean submit;

    public InputAction(String text, SkillLink target, boolean submit) {
        this.text = text;
        this.target = target;
        this.submit = submit;
    }

    public final String getText() {
        return this.text;
    }

    public final SkillLink getTarget() {
        return this.target;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof InputAction)) return false;
        InputAction that = (InputAction) other;
        return text.equals(that.text) && Objects.equals(target, that.target) && submit == that.submit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, target, submit);
    }
}
