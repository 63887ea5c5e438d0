/*
 * Immutable record of a target element: window id, owning package, label, full text and integer
 * bounds. Equality, hashing and text are each built from all five fields in the same order.
 */
package unnamed;

public final class NativeTarget {
    public final int windowId;
    public final String packageName;
    public final String label;
    public final String fullText;
    public final IntRect bounds;

    /**
     * The argument order differs from the field order: bounds comes second, before the three
     * strings.
     */
    public NativeTarget(int windowId, IntRect bounds, String packageName, String label, String fullText) {
        this.windowId = windowId;
        this.packageName = packageName;
        this.label = label;
        this.fullText = fullText;
        this.bounds = bounds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NativeTarget)) return false;
        NativeTarget nativeTarget = (NativeTarget) obj;
        if (this.windowId != nativeTarget.windowId) return false;
        if (!Equality.areEqual(this.packageName, nativeTarget.packageName)) return false;
        if (!Equality.areEqual(this.label, nativeTarget.label)) return false;
        if (!Equality.areEqual(this.fullText, nativeTarget.fullText)) return false;
        if (!Equality.areEqual(this.bounds, nativeTarget.bounds)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Running 31-based hash: windowId first, then packageName (0 when null), then label and
        // fullText folded in through IdGenerator.combineHash with multiplier 31, and bounds added
        // last with no further multiply.
        int result = Integer.hashCode(this.windowId) * 31;
        String packageName = this.packageName;
        // Example: windowId 2 gives 62, which becomes 62 plus the packageName hash and is then
        // multiplied by 31.
        result += packageName == null ? 0 : packageName.hashCode();
        result *= 31;
        String label = this.label;
        result = IdGenerator.combineHash(result, 31, label);
        String fullText = this.fullText;
        result = IdGenerator.combineHash(result, 31, fullText);
        IntRect bounds = this.bounds;
        result += bounds.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // The helpers receive the literal fragments in output order, so the text reads
        // NativeTarget(windowId=…, packageName=…, label=…, fullText=…, bounds=…).
        StringBuilder sb = Failures.startBuilder(this.windowId, "NativeTarget(windowId=", ", packageName=", this.packageName, ", label=");
        IdGenerator.appendParts(sb, this.label, ", fullText=", this.fullText, ", bounds=");
        sb.append(this.bounds);
        sb.append(")");
        return sb.toString();
    }
}
