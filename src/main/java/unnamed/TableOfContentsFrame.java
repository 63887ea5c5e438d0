/*
 * Value type for a frame with id "CTOC" that holds an element id, top-level and ordered flags,
 * child element ids and nested child frames.
 */
package unnamed;

import java.util.Arrays;

public final class TableOfContentsFrame extends NamedValue2 {
    public final String elementId;
    public final boolean ordered;
    public final String[] childElementIds;
    public final NamedValue2[] childFrames;
    public final boolean topLevel;

    /**
     * topLevel comes before ordered in the argument list, the reverse of the field declaration
     * order.
     */
    public TableOfContentsFrame(String str, boolean z, boolean z2, String[] strArr, NamedValue2[] namedValue2Arr) {
        super("CTOC");
        this.elementId = str;
        this.topLevel = z;
        this.ordered = z2;
        this.childElementIds = strArr;
        this.childFrames = namedValue2Arr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Only an object of exactly this class can match. Both flags, the element id and both
            // arrays must agree, with arrays compared element by element by Arrays.equals.
            // elementId must be non-null or this throws.
            if (obj != null && TableOfContentsFrame.class == obj.getClass()) {
                TableOfContentsFrame tableOfContentsFrame = (TableOfContentsFrame) obj;
                if (this.topLevel != tableOfContentsFrame.topLevel || this.ordered != tableOfContentsFrame.ordered || !this.elementId.equals(tableOfContentsFrame.elementId) || !Arrays.equals(this.childElementIds, tableOfContentsFrame.childElementIds) || !Arrays.equals(this.childFrames, tableOfContentsFrame.childFrames)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Only the two flags and the element id are hashed, which stays consistent with equals.
        // For example, topLevel true and ordered false give ((527 + 1) * 31 + 0) * 31 = 507408
        // plus the id's hash.
        int i = ((527 + (this.topLevel ? 1 : 0)) * 31 + (this.ordered ? 1 : 0)) * 31;
        return this.elementId.hashCode() + i;
    }
}
