package unnamed;

import kotlin.collections.EmptyList;

import java.util.List;

public final class NodeRecord {
    public final ActionType nodeType;
    public final boolean important;
    public final List actions;
    public final IntRect bounds;
    public final boolean clickable;
    public final int childCount;
    public final boolean scrollable;
    public final boolean dismissable;
    public final int liveRegion;
    public final boolean selectable;
    public final String description;
    public final boolean focusable;
    public final Integer minRange;
    public final boolean checked;
    public final Integer maxRange;
    public final String labelText;
    public final int childIndex;
    public final String paneTitle;
    public final String tooltipText;
    public final AccessibilityIdentity collectionInfo;
    public final String className;
    public final String contentDescription;
    public final int windowId;
    public final String text;
    public final boolean enabled;
    public final boolean visible;
    public final String hintText;
    public final String roleDescription;
    public final String stateDescription;
    public final String tooltip;
    public final String viewIdResourceName;
    public final boolean longClickable;
    public final String resourceId;
    public final String subtitleText;
    public final boolean selected;
    public final String titleText;
    public final int nodeId;
    public final ObjectPair extras;

    /**
     * Set bits in defaultMask and defaultMask2 replace the matching optional arguments with their defaults.
     */
    public NodeRecord(int windowId, int nodeId, String className, int childIndex, ActionType nodeType,
                      String resourceId, String contentDescription, String tooltip, IntRect bounds,
                      boolean clickable, boolean longClickable, boolean focusable, boolean scrollable, boolean checked,
                      int childCount, boolean enabled, String text, String hintText,
                      Integer minRange, Integer maxRange, String titleText, String subtitleText, String description,
                      String tooltipText, String labelText, boolean selectable,
                      ObjectPair extras, String paneTitle, boolean selected,
                      boolean visible, boolean important, String stateDescription, String roleDescription,
                      List actions, String viewIdResourceName, AccessibilityIdentity collectionInfo,
                      int liveRegion, boolean dismissable, int defaultMask, int defaultMask2) {
        this.windowId = windowId;
        this.nodeId = nodeId;
        this.className = className;
        this.childIndex = childIndex;
        this.nodeType = nodeType;
        this.resourceId = resourceId;
        this.contentDescription = contentDescription;
        this.tooltip = tooltip;
        this.bounds = bounds;
        this.clickable = clickable;
        this.longClickable = longClickable;
        this.focusable = focusable;
        this.scrollable = scrollable;
        this.checked = checked;
        this.childCount = childCount;
        this.enabled = enabled;
        this.text = text;
        this.hintText = hintText;
        this.minRange = minRange;
        this.maxRange = maxRange;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.description = (defaultMask & 0x800000) != 0 ? titleText : description;
        this.tooltipText = (defaultMask & 0x1000000) != 0 ? null : tooltipText;
        this.labelText = (defaultMask & 0x2000000) != 0 ? null : labelText;
        this.selectable = (defaultMask & 0x4000000) != 0 ? false : selectable;
        this.extras = (defaultMask & 0x8000000) != 0 ? null : extras;
        this.paneTitle = (defaultMask & 0x10000000) != 0 ? null : paneTitle;
        this.selected = (defaultMask & 0x20000000) != 0 ? false : selected;
        this.visible = (defaultMask & 0x40000000) != 0 ? true : visible;
        this.important = (defaultMask & 0x80000000) == 0 ? important : true;
        this.stateDescription = (defaultMask2 & 1) != 0 ? null : stateDescription;
        this.roleDescription = (defaultMask2 & 2) != 0 ? null : roleDescription;
        this.actions = (defaultMask2 & 4) != 0 ? EmptyList.INSTANCE : actions;
        this.viewIdResourceName = (defaultMask2 & 8) != 0 ? null : viewIdResourceName;
        this.collectionInfo = (defaultMask2 & 0x10) == 0 ? collectionInfo : null;
        this.liveRegion = (defaultMask2 & 0x20) != 0 ? 0 : liveRegion;
        this.dismissable = (defaultMask2 & 0x40) != 0 ? false : dismissable;
    }

    public final ObjectPair getExtras() {
        return this.extras;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    public final ActionType getNodeType() {
        return this.nodeType;
    }

    public final int getNodeId() {
        return this.nodeId;
    }
}
