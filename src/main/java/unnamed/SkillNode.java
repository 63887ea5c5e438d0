package unnamed;

import java.util.Objects;

/**
 * A literal selector: text, content description, view id, role, an enclosing selector ("in") and
 * an index among the matches. Null fields are not matched on.
 */
public final class SkillNode implements SkillLink {
    public final String text;
    public final String desc;
    public final String viewId;
    public final String role;
    public final SkillLink parent;
    public final Integer index;
    /** The selector this node was bound to when its target was resolved, or null. */
    public final SkillNode binding;

    public SkillNode(String text, String desc, String viewId, String role, SkillLink parent, Integer index) {
        this(text, desc, viewId, role, parent, index, (SkillNode) null);
    }

    public SkillNode(String text, String desc, String viewId, String role, SkillLink parent, Integer index, SkillNode binding) {
        this.text = text;
        this.desc = desc;
        this.viewId = viewId;
        this.role = role;
        this.parent = parent;
        this.index = index;
        this.binding = binding;
    }

    /** The parser's form; the defaults mask names no further field. */
    public SkillNode(String text, String desc, String viewId, String role, SkillLink parent, Integer index, int defaults) {
        this(text, desc, viewId, role, parent, index);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SkillNode)) return false;
        SkillNode that = (SkillNode) other;
        return Objects.equals(text, that.text) && Objects.equals(desc, that.desc) && Objects.equals(viewId, that.viewId)
                && Objects.equals(role, that.role) && Objects.equals(parent, that.parent) && Objects.equals(index, that.index)
                && Objects.equals(binding, that.binding);
    }

    @Override
    public int hashCode() {
        return binding == null ? Objects.hash(text, desc, viewId, role, parent, index)
                : Objects.hash(text, desc, viewId, role, parent, index, binding);
    }

    @Override
    public String toString() {
        return "SkillNode(text=" + text + ", desc=" + desc + ", viewId=" + viewId + ", role=" + role + ", parent=" + parent + ", index=" + index + (binding == null ? "" : ", binding=" + binding) + ')';
    }
}
