/*
 * Holds the outcome of planning a change: the target list, the lists to disable, enable and mark
 * as changed, and whether the patch or bundles changed. toMap exposes it as a five-entry map,
 * while equals, hashCode and toString cover all six fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LkgPlan {
    public final List target;
    public final List disable;
    public final ArrayList enable;
    public final List changed;
    public final boolean patchChanged;
    public final boolean bundlesChanged;

    public LkgPlan(List target, List disable, ArrayList enable, List changed, boolean patchChanged, boolean bundlesChanged) {
        this.target = target;
        this.disable = disable;
        this.enable = enable;
        this.changed = changed;
        this.patchChanged = patchChanged;
        this.bundlesChanged = bundlesChanged;
    }

    /**
     * target and bundlesChanged get no entries of their own; bundlesChanged only feeds the derived
     * empty flag.
     */
    public final Map toMap() {
        ObjectPair[] objectPairArr = new ObjectPair[5];
        objectPairArr[0] = new ObjectPair("disable", this.disable);
        objectPairArr[1] = new ObjectPair("enable", this.enable);
        objectPairArr[2] = new ObjectPair("changed", this.changed);
        objectPairArr[3] = new ObjectPair("patchChanged", Boolean.valueOf(this.patchChanged));
        // empty is true only when both flags are false; either flag true gives false. The lists do
        // not affect it, so a plan with non-empty lists but both flags false still reports empty.
        objectPairArr[4] = new ObjectPair("empty", Boolean.valueOf(!this.bundlesChanged && !this.patchChanged));
        return MapUtils.ofPairs(objectPairArr);
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference skips the field checks; any other LkgPlan must match all six fields,
        // lists compared by their own equals.
        if (this != other) {
            if (other instanceof LkgPlan) {
                LkgPlan other2 = (LkgPlan) other;
                if (!this.target.equals(other2.target) || !this.disable.equals(other2.disable) || !this.enable.equals(other2.enable) || !this.changed.equals(other2.changed) || this.patchChanged != other2.patchChanged || this.bundlesChanged != other2.bundlesChanged) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Draws on the same six fields that equals compares.
        return Boolean.hashCode(this.bundlesChanged) + Failures.combine(IdGenerator.combine((this.enable.hashCode() + IdGenerator.combine(this.target.hashCode() * 31, 31, this.disable)) * 31, 31, this.changed), 31, this.patchChanged);
    }

    @Override
    public final String toString() {
        return "LkgPlan(target=" + this.target + ", disable=" + this.disable + ", enable=" + this.enable + ", changed=" + this.changed + ", patchChanged=" + this.patchChanged + ", bundlesChanged=" + this.bundlesChanged + ")";
    }
}
