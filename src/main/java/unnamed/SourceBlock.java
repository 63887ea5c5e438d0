package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The hashed source text behind a clipped label: the hashed spellings of the label, the digests of
 * the full text's suffixes (32 bytes each), the hashing budget used and whether the block is the
 * overflow marker that stands for an exhausted budget.
 */
public final class SourceBlock {
    public final List<SourceEntry> lines;
    public final byte[] digests;
    public final int length;
    public final boolean trailing;

    public SourceBlock(List<SourceEntry> lines, byte[] digests, int length, boolean trailing) {
        this.lines = lines;
        this.digests = digests;
        this.length = length;
        this.trailing = trailing;
    }

    /**
     * The bytes the block takes when written: its length, trailing flag and line count, each line's
     * length and its digest and prefix as modified UTF-8, then the digest count and bytes.
     */
    public final int byteSize() {
        int size = 4 + 1 + 4;
        for (SourceEntry line : lines) {
            size += 4 + 2 + line.digest.getBytes(StandardCharsets.UTF_8).length
                    + 2 + (line.prefix != null ? line.prefix.getBytes(StandardCharsets.UTF_8).length : 0);
        }
        return size + 4 + digests.length;
    }
}
