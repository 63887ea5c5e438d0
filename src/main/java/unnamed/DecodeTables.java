/*
 * Holds decoding tables side by side: code lengths, trees, offsets, three-level paths and a
 * fallback tree. count is fixed at codeLengths.length, so codeLengths must be non-null.
 */
package unnamed;

public final class DecodeTables {
    public final int[] codeLengths;
    public final int count;
    public final Tree[] trees;
    public final int[][][] paths;
    public final int[] offsets;
    public final Tree fallback;

    public DecodeTables(int[] codeLengths, Tree[] trees, int[] offsets, int[][][] paths, Tree fallback) {
        this.codeLengths = codeLengths;
        this.trees = trees;
        this.paths = paths;
        this.offsets = offsets;
        this.fallback = fallback;
        this.count = codeLengths.length;
    }
}
