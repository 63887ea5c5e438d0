/*
 * Reads an XZ stream's Index field from the stream, checks it, and keeps cumulative per-record
 * sizes used for block lookup. The constructor reads the indicator byte, the record count and, for
 * each record, an unpadded and an uncompressed size as varints, followed by the zero padding and
 * the CRC32. Any mismatch fails as a corrupt index. fillBlockInfo then turns the stored running
 * totals into one block's offsets and sizes, shifted by the base fields.
 */
package unnamed;

import java.io.EOFException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public final class XzIndex extends EntrySizeTracker {
    public final IndexHeader index;
    public final int recordCount;
    public final long[] uncompressedSizes;
    public final long[] unpaddedSizes;
    public final long checkSize;
    public long largestUnpaddedSize = 0L;
    /**
     * The base fields start at 0 and are read only by fillBlockInfo. With the defaults, record
     * numbers index the arrays directly.
     */
    public int baseRecord = 0;
    public long baseOffset = 0L;
    public long baseUnpadded = 0L;

    public XzIndex(RawInputStream rangeInputStream, IndexHeader info, long securityConfigInfo, int maxByteArrayLength) {
        super(new CorruptDataException("XZ Index is corrupt"));
        try {
            this.index = info;
            this.checkSize = securityConfigInfo;
            // The end position is where the 4-byte CRC32 starts.
            long indexEnd = rangeInputStream.position() + info.size - 4L;
            CRC32 crc = new CRC32();
            // Bytes read through `input` update the CRC. The CRC itself is later read directly
            // from rangeInputStream, so it is not checksummed.
            CheckedInputStream input = new CheckedInputStream(rangeInputStream, crc);
            if (input.read() != 0) {
                AssertionHelper.fail("XZ Index is corrupt");
                throw null;
            }
            try {
                long recordTotal = VarInt.read(input);
                // Each record takes at least two bytes, so a count of size/2 or more cannot fit in
                // the index.
                if (recordTotal >= info.size / 2) {
                    throw new CorruptDataException("XZ Index is corrupt");
                }
                if (recordTotal > 2147483647L) {
                    throw new ParseException2("XZ Index has over 2147483647 Records");
                }
                // 16 bytes per record match the two long arrays allocated below. For example, 100
                // records give (1600+1023)/1024 + 1 = 3, which is checked against the limit. A
                // negative limit disables the check.
                this.recordCount = (int) ((16L * recordTotal + 1024L - 1L) / 1024L) + 1;
                if (maxByteArrayLength >= 0 && this.recordCount > maxByteArrayLength) {
                    throw new LimitExceededException(this.recordCount, maxByteArrayLength);
                }
                int remaining = (int) recordTotal;
                this.unpaddedSizes = new long[remaining];
                this.uncompressedSizes = new long[remaining];
                for (int position = 0; remaining > 0; position++) {
                    long unpadded = VarInt.read(input);
                    long uncompressed = VarInt.read(input);
                    if (rangeInputStream.position() > indexEnd) {
                        throw new CorruptDataException("XZ Index is corrupt");
                    }
                    // Each entry stores the superclass running sum plus this record's size. The
                    // add call then adds the record to those sums.
                    this.unpaddedSizes[position] = this.unpaddedSum + unpadded;
                    this.uncompressedSizes[position] = this.uncompressedSum + uncompressed;
                    add(unpadded, uncompressed);
                    // Despite its name, the field tracks the largest uncompressed size among the
                    // records.
                    if (this.largestUnpaddedSize < uncompressed) {
                        this.largestUnpaddedSize = uncompressed;
                    }
                    remaining--;
                }
            } catch (EOFException e) {
                AssertionHelper.fail("XZ Index is corrupt");
                throw null;
            }
            // The index is padded with zero bytes to a multiple of four
            int padding = (int) (3L & 4L - (VarInt.sizeOf(this.entryCount) + 1 + this.listSize + 4L));
            if (!(rangeInputStream.position() + ((long) padding) == indexEnd)) {
                AssertionHelper.fail("XZ Index is corrupt");
                throw null;
            }
            // The post-decrement reads exactly `padding` bytes, and each of them must be zero.
            while (true) {
                int current = padding;
                padding = current - 1;
                if (current <= 0) {
                    break;
                } else if (input.read() != 0) {
                    AssertionHelper.fail("XZ Index is corrupt");
                    throw null;
                }
            }
            // The stored CRC32 is little-endian
            long value = crc.getValue();
            for (int byteIndex = 0; byteIndex < 4; byteIndex++) {
                if (((value >>> (byteIndex * 8)) & 255L) != rangeInputStream.read()) {
                    AssertionHelper.fail("XZ Index is corrupt");
                    throw null;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fills info for the record recordNum. The compressed offset is the previous running total
     * rounded up to a multiple of four; for example, 101 becomes 104. The sizes are this record's
     * total minus the offsets, and the offsets are then shifted by the base values.
     */
    public final void fillBlockInfo(BlockEntry info, int recordNum) {
        info.index = this;
        info.blockNumber = recordNum;
        int i = recordNum - this.baseRecord;
        long[] uncompressed = this.uncompressedSizes;
        long[] unpadded = this.unpaddedSizes;
        if (i == 0) {
            info.compressedOffset = 0L;
            info.uncompressedOffset = 0L;
        } else {
            info.compressedOffset = (unpadded[i - 1] + 3) & ((long) (-4));
            info.uncompressedOffset = uncompressed[i - 1];
        }
        info.unpaddedSize = unpadded[i] - info.compressedOffset;
        info.uncompressedSize = uncompressed[i] - info.uncompressedOffset;
        // The 12 bytes added here match the size of an XZ stream header.
        info.compressedOffset += this.baseOffset + 12;
        info.uncompressedOffset += this.baseUnpadded;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
