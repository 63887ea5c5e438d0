/*
 * Value type naming one accessibility node inside a window by eight fields: window id, kind, role,
 * view id, label, checked state, label hash and list class name. The constructor requires kind,
 * role and label to be non-null, while the other four may be null. equals and hashCode both use
 * all eight fields, so two identities built from the same values match and can serve as map or set
 * keys.
 */
package unnamed;

/**
 * Identity of a node within a window, compared by value.
 */
public final class AccessibilityIdentity {
    public final int windowId;
    public final ActionType kind;
    public final String role;
    public final String viewId;
    public final String label;
    public final Boolean checked;
    public final String labelHash;
    public final String listClassName;

    public AccessibilityIdentity(int windowId, ActionType kind, String role, String viewId, String label, Boolean checked, String labelHash, String listClassName) {
        // getClass() throws NullPointerException on null, so a missing kind, role or label fails
        // here at construction.
        kind.getClass();
        role.getClass();
        label.getClass();
        this.windowId = windowId;
        this.kind = kind;
        this.role = role;
        this.viewId = viewId;
        this.label = label;
        this.checked = checked;
        this.labelHash = labelHash;
        this.listClassName = listClassName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AccessibilityIdentity)) {
            return false;
        } else {
            if (windowId != ((AccessibilityIdentity) other).windowId) {
                return false;
            }
            // kind is compared by reference with != rather than with equals.
            if (kind != ((AccessibilityIdentity) other).kind) {
                return false;
            }

            if (!Equality.areEqual(role, ((AccessibilityIdentity) other).role)) {
                return false;
            }
            // viewId, checked, labelHash and listClassName may be null here, unlike role and
            // label.
            if (!Equality.areEqual(viewId, ((AccessibilityIdentity) other).viewId)) {
                return false;
            }

            if (!Equality.areEqual(label, ((AccessibilityIdentity) other).label)) {
                return false;
            }

            if (!Equality.areEqual(checked, ((AccessibilityIdentity) other).checked)) {
                return false;
            }

            if (!Equality.areEqual(labelHash, ((AccessibilityIdentity) other).labelHash)) {
                return false;
            }

            if (!Equality.areEqual(listClassName, ((AccessibilityIdentity) other).listClassName)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 31 and a null field adds 0. For example, windowId 2 gives 2 * 31
        // = 62, and kind's hash is then added to that before the next multiply.
        int hash = Integer.hashCode(windowId) * 31;
        hash = HashCombiner.combine((kind.hashCode() + hash) * 31, 31, role);
        hash = HashCombiner.combine((hash + (viewId == null ? 0 : viewId.hashCode())) * 31, 31, label);
        hash = (hash + (checked == null ? 0 : checked.hashCode())) * 31;
        hash = (hash + (labelHash == null ? 0 : labelHash.hashCode())) * 31;
        return hash + (listClassName != null ? listClassName.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Identity(windowId=");
        builder.append(windowId);
        builder.append(", kind=");
        builder.append(kind);
        builder.append(", role=");
        // appendAll receives the role, the viewId separator, viewId and the label separator in the
        // order they appear in the output, such as "Identity(windowId=2, kind=..., role=...".
        HashCombiner.appendAll(builder, role, ", viewId=", viewId, ", label=");
        return builder.append(label).append(", checked=").append(checked).append(", labelHash=").append(labelHash)
                .append(", listClassName=").append(listClassName).append(")").toString();
    }
}
