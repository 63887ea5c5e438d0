/*
 * Immutable record of one observation step: a screen snapshot, a formatted find result, the
 * observation and metadata keys, and completion, secret-field and visit-count details. Besides the
 * full constructor, a mask-driven constructor fills in defaults, and copy$default rebuilds a frame
 * with selected fields replaced. equals, hashCode and toString cover all eight fields.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class RuntimeFrame {
    public final Set<String> observationMetadataKeys;
    public final List<String> observationKeys;
    public final boolean hasSecretFields;
    public final boolean complete;
    /**
     * Nullable; hashCode maps null to 0.
     */
    public final Long treeNodeVisits;
    public final boolean targetComplete;
    public final ScreenSnapshot snapshot;
    public final FindResult formatted;

    public RuntimeFrame(ScreenSnapshot snapshot, FindResult formatted, List<String> observationKeys, boolean complete, boolean hasSecretFields, Long treeNodeVisits, Set<String> observationMetadataKeys, boolean targetComplete) {
        this.snapshot = snapshot;
        this.formatted = formatted;
        this.observationKeys = observationKeys;
        this.complete = complete;
        this.hasSecretFields = hasSecretFields;
        this.treeNodeVisits = treeNodeVisits;
        this.observationMetadataKeys = observationMetadataKeys;
        this.targetComplete = targetComplete;
    }

    public RuntimeFrame(ScreenSnapshot snapshot, FindResult formatted, List observationKeys, boolean complete, boolean hasSecretFields, Long treeNodeVisits, Set observationMetadataKeys, boolean targetComplete, int mask) {
        // Mask bits choose defaults: 32 gives null visits, 64 an empty metadata set, and 128
        // copies complete into targetComplete. For example, mask 128 with complete true yields
        // targetComplete true whatever value was passed.
        this(snapshot, formatted, observationKeys, complete, hasSecretFields, (mask & 32) != 0 ? (Long) null : treeNodeVisits, (mask & 64) != 0 ? kotlin.collections.EmptySet.INSTANCE : observationMetadataKeys, (mask & 128) != 0 ? complete : targetComplete);
    }

    /**
     * Set bits 1, 2, 8 and 16 keep the frame's snapshot, formatted, complete and hasSecretFields,
     * and clear bits take the arguments; mask 3, for example, keeps snapshot and formatted but
     * uses the given flags. Keys, visits, metadata and targetComplete always come from frame.
     */
    public static RuntimeFrame copy$default(RuntimeFrame frame, ScreenSnapshot snapshot, FindResult formatted, boolean complete, boolean hasSecretFields, int mask) {
        if ((mask & 1) != 0) {
            snapshot = frame.snapshot;
        }
        if ((mask & 2) != 0) {
            formatted = frame.formatted;
        }
        if ((mask & 8) != 0) {
            complete = frame.complete;
        }
        if ((mask & 16) != 0) {
            hasSecretFields = frame.hasSecretFields;
        }
        return new RuntimeFrame(snapshot, formatted, frame.observationKeys, complete, hasSecretFields, frame.treeNodeVisits, frame.observationMetadataKeys, frame.targetComplete);
    }

    public final ScreenSnapshot getSnapshot() {
        return this.snapshot;
    }

    public final FindResult getFormatted() {
        return this.formatted;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RuntimeFrame)) {
            return false;
        }
        RuntimeFrame runtimeFrame = (RuntimeFrame) obj;
        // Booleans compare with == and the other fields through Equality.areEqual, so two frames
        // are equal only when all eight fields match.
        return Equality.areEqual(this.snapshot, runtimeFrame.snapshot) && Equality.areEqual(this.formatted, runtimeFrame.formatted) && Equality.areEqual(this.observationKeys, runtimeFrame.observationKeys) && this.complete == runtimeFrame.complete && this.hasSecretFields == runtimeFrame.hasSecretFields && Equality.areEqual(this.treeNodeVisits, runtimeFrame.treeNodeVisits) && Equality.areEqual(this.observationMetadataKeys, runtimeFrame.observationMetadataKeys) && this.targetComplete == runtimeFrame.targetComplete;
    }

    public int hashCode() {
        // snapshot, formatted and observationMetadataKeys must be non-null here because their
        // hashCode is called directly; fields fold in constructor order.
        int snapshotHash = this.snapshot.hashCode() * 31;
        int mixed = Failures.mixBoolean(Failures.mixBoolean(IdGenerator.mixHash((this.formatted.hashCode() + snapshotHash) * 31, 31, this.observationKeys), 31, this.complete), 31, this.hasSecretFields);
        Long visits = this.treeNodeVisits;
        int withVisits = (mixed + (visits == null ? 0 : visits.hashCode())) * 31;
        int withKeys = (this.observationMetadataKeys.hashCode() + withVisits) * 31;
        return Boolean.hashCode(this.targetComplete) + withKeys;
    }

    /**
     * Lists all eight fields in constructor order.
     */
    public String toString() {
        return "RuntimeFrame(snapshot=" + this.snapshot + ", formatted=" + this.formatted + ", observationKeys=" + this.observationKeys + ", complete=" + this.complete + ", hasSecretFields=" + this.hasSecretFields + ", treeNodeVisits=" + this.treeNodeVisits + ", observationMetadataKeys=" + this.observationMetadataKeys + ", targetComplete=" + this.targetComplete + ')';
    }
}
