package unnamed;

import java.util.List;

/**
 * One accessibility node as the window scanner read it: its text, description, hint and view
 * id, its bounds on screen, what it can do (tap, long-press, type, scroll, check), its state and
 * its children. index is its position in the scan's node list.
 */
public final class NodeSource {
    public final int index;
    public final String className;
    public final String text;
    /** The content description. */
    public final String primaryText;
    public final String hint;
    /** The view id resource name. */
    public final String resourceId;
    public final IntRect bounds;
    /** Clickable. */
    public final boolean pressable;
    /** Long-clickable. */
    public final boolean toggleable;
    /** Editable. */
    public final boolean input;
    /** Scrollable. */
    public final boolean list;
    /** Checkable. */
    public final boolean checkbox;
    /** Checked. */
    public final boolean on;
    /** Selected. */
    public final boolean checked;
    public final boolean focused;
    public final boolean enabled;
    public final boolean password;
    public final boolean heading;
    /** The text shown is the hint. */
    public final boolean labelFallback;
    /** Scroll directions offered: 1 forward, 2 backward, 4 up, 8 down, 0x10 left, 0x20 right. */
    public final int scrollFlags;
    public final String role;
    /** The state description. */
    public final String tooltip;
    public final Float rangeValue;
    public final Float rangeMax;
    public final List children;
    /** The child count the node reports; it can exceed children.size(). */
    public final int childCount;
    /** The node offers the click action. */
    public final boolean hasClick;

    public NodeSource(int index, String className, String text, String primaryText, String hint, String resourceId, IntRect bounds,
            boolean pressable, boolean toggleable, boolean input, boolean list, boolean checkbox, boolean on, boolean checked,
            boolean focused, boolean enabled, boolean password, boolean heading, boolean labelFallback, int scrollFlags, String role,
            String tooltip, Float rangeValue, Float rangeMax, List children, int childCount, boolean hasClick) {
        this.index = index;
        this.className = className;
        this.text = text;
        this.primaryText = primaryText;
        this.hint = hint;
        this.resourceId = resourceId;
        this.bounds = bounds;
        this.pressable = pressable;
        this.toggleable = toggleable;
        this.input = input;
        this.list = list;
        this.checkbox = checkbox;
        this.on = on;
        this.checked = checked;
        this.focused = focused;
        this.enabled = enabled;
        this.password = password;
        this.heading = heading;
        this.labelFallback = labelFallback;
        this.scrollFlags = scrollFlags;
        this.role = role;
        this.tooltip = tooltip;
        this.rangeValue = rangeValue;
        this.rangeMax = rangeMax;
        this.children = children;
        this.childCount = childCount;
        this.hasClick = hasClick;
    }
}
