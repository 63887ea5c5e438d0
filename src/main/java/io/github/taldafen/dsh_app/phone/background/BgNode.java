/*
 * Holds one node's description: role, label, states, flags and bounds, plus source details such as
 * package, window and view ids. Every field is fixed at construction except region, which starts
 * at 1 and can be reassigned. A second constructor lets callers take default values for some
 * parameters by setting bits in a mask.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.graphics.Rect;

import java.util.List;

import unnamed.DefaultsMarker;

public final class BgNode {
    /**
     * Rect is mutable and the same reference is stored and returned, so changes made through
     * getBounds alter this node.
     */
    private final Rect bounds;
    private final String className;
    private final Boolean checked;
    private final int flags;
    private final String inputLabel;
    private final int indent;
    private final String label;
    private final String labelHash;
    private final String labelSource;
    private final String packageName;
    private final int readNode;
    /**
     * The only mutable field; every other value stays as constructed.
     */
    private int region;
    private final String role;
    private final List<String> states;
    private final String viewId;
    private final int windowId;

    /**
     * Stores every argument as given, with no null or range checks; states keeps the caller's list
     * reference.
     */
    public BgNode(String role, String label, List<String> states, int flags, int indent, Rect bounds, String packageName, String viewId, String inputLabel, String labelSource, int windowId, Boolean checked, String labelHash, String className, int readNode) {
        this.role = role;
        this.label = label;
        this.states = states;
        this.flags = flags;
        this.indent = indent;
        this.bounds = bounds;
        this.packageName = packageName;
        this.viewId = viewId;
        this.inputLabel = inputLabel;
        this.labelSource = labelSource;
        this.windowId = windowId;
        this.checked = checked;
        this.labelHash = labelHash;
        this.className = className;
        this.readNode = readNode;
        // Every node starts in region 1 whatever the arguments are, and only setRegion changes it.
        this.region = 1;
    }

    // Bits in mask select the parameters that take their default values.
    public BgNode(String role, String label, List states, int flags, int indent, Rect bounds, String packageName, String viewId, String inputLabel, String labelSource, int windowId, Boolean checked, String labelHash, String className, int readNode, int mask, DefaultsMarker marker) {
        // Mask bits: 128 clears viewId, 256 clears inputLabel, 512 clears labelSource, 8192 sets
        // className to "", and 16384 sets readNode to -1. Other bits and marker are ignored.
        // Example: mask 16512 (128 + 16384) gives a null viewId and readNode -1 and keeps the
        // rest.
        this(role, label, states, flags, indent, bounds, packageName, (mask & 128) != 0 ? null : viewId, (mask & 256) != 0 ? null : inputLabel, (mask & 512) != 0 ? null : labelSource, windowId, checked, labelHash, (mask & 8192) != 0 ? "" : className, (mask & 16384) != 0 ? -1 : readNode);
    }

    public final Rect getBounds() {
        return this.bounds;
    }

    public final Boolean getChecked() {
        return this.checked;
    }

    public final String getClassName() {
        return this.className;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final int getIndent() {
        return this.indent;
    }

    public final String getInputLabel() {
        return this.inputLabel;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getLabelHash() {
        return this.labelHash;
    }

    public final String getLabelSource$android_app_arm64Release() {
        return this.labelSource;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final int getReadNode$android_app_arm64Release() {
        return this.readNode;
    }

    public final int getRegion() {
        return this.region;
    }

    public final String getRole() {
        return this.role;
    }

    public final List<String> getStates() {
        return this.states;
    }

    public final String getViewId() {
        return this.viewId;
    }

    public final int getWindowId() {
        return this.windowId;
    }

    /**
     * Accepts any int with no range check; this is the only way to change a node after
     * construction.
     */
    public final void setRegion(int region) {
        this.region = region;
    }
}
