/*
 * Reads and checks an XZ Index from a positioned stream, storing each record's running unpadded
 * and uncompressed totals, then maps a block number to its offsets and sizes. The constructor
 * reads the zero indicator byte, the record count, each size pair, the zero padding and the
 * trailing CRC32, and fails on any mismatch. fillBlock depends on the arrays filled here and on
 * the base offsets held in the fields.
 */
package unnamed;

import java.io.EOFException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * XZ Index Decoder
 */
public final class XzIndexParser extends IndexTotals {
    /**
     * Per record, the unpadded total through that record; uncompressedSums holds the matching
     * uncompressed totals.
     */
    public final long[] unpaddedSums;
    public final long[] uncompressedSums;
    public final int memoryUsage;
    public long maxUncompressedSize;
    /**
     * These three are zero after construction; fillBlock subtracts firstRecordNumber and adds the
     * two offsets as bases.
     */
    public int firstRecordNumber;
    public long compressedOffset;
    public long uncompressedOffset;
    public final StreamInfo streamInfo;
    public final long offset;

    public XzIndexParser(PositionInputStream in, StreamInfo streamInfo, long offset, int memoryLimit) {
        super(new CorruptIndexException("XZ Index is corrupt"));
        try {
            this.maxUncompressedSize = 0L;
            this.firstRecordNumber = 0;
            this.compressedOffset = 0L;
            this.uncompressedOffset = 0L;
            this.streamInfo = streamInfo;
            this.offset = offset;
            // Stream position where the Index body ends and its four CRC bytes begin, since
            // in.position() here is the start of the Index.
            long index_size = (in.position() + streamInfo.indexSize) - 4;
            CRC32 crc32 = new CRC32();
            CheckedInputStream checkedInputStream = new CheckedInputStream(in, crc32);
            if (checkedInputStream.read() != 0) {
                ErrorLogger.fail("XZ Index is corrupt");
                throw null;
            }
            try {
                long count = VarInts.read(checkedInputStream);
                // Each record needs at least two bytes, one per varint, so a count this large
                // cannot fit in the Index.
                if (count >= streamInfo.indexSize / 2) {
                    throw new CorruptIndexException("XZ Index is corrupt");
                }
                if (count > 2147483647L) {
                    throw new UnsupportedIndexException("XZ Index has over 2147483647 Records");
                }
                // Sixteen bytes per record for the two long arrays, rounded up to KiB plus one;
                // for example, 100 records give (1600 + 1023) / 1024 + 1 = 3.
                this.memoryUsage = (int) ((16 * count + 1023) / 1024) + 1;
                // A negative memoryLimit turns this check off.
                if (memoryLimit >= 0 && this.memoryUsage > memoryLimit) {
                    throw new MemoryLimitExceededException(this.memoryUsage, memoryLimit);
                }
                this.unpaddedSums = new long[(int) count];
                this.uncompressedSums = new long[(int) count];
                int record = 0;
                while (count > 0) {
                    long unpaddedSize = VarInts.read(checkedInputStream);
                    long uncompressedSize = VarInts.read(checkedInputStream);
                    // Checked after each pair is read, so a record that runs past the CRC boundary
                    // is rejected.
                    if (in.position() <= index_size) {
                        // Built from the inherited totals as they stand before addRecord is called
                        // for this record.
                        this.unpaddedSums[record] = this.unpaddedTotal + unpaddedSize;
                        this.uncompressedSums[record] = this.uncompressedTotal + uncompressedSize;
                        record++;
                        addRecord(unpaddedSize, uncompressedSize);
                        if (this.maxUncompressedSize < uncompressedSize) {
                            this.maxUncompressedSize = uncompressedSize;
                        }
                        count--;
                    } else {
                        throw new CorruptIndexException("XZ Index is corrupt");
                    }
                }
            } catch (EOFException unused) {
                ErrorLogger.fail("XZ Index is corrupt");
                throw null;
            }
            // Pads the Index to a multiple of four bytes; for example, a one-byte count varint
            // with listSize 4 gives 1 + 1 + 4 + 4 = 10, so padding is 2.
            int padding = (int) (3L & (4L - (VarInts.size(this.recordCount) + 1 + this.listSize + 4L)));
            if (in.position() + padding != index_size) {
                ErrorLogger.fail("XZ Index is corrupt");
                throw null;
            }
            while (true) {
                int remaining = padding - 1;
                if (padding <= 0) {
                    break;
                } else if (checkedInputStream.read() != 0) {
                    ErrorLogger.fail("XZ Index is corrupt");
                    throw null;
                } else {
                    padding = remaining;
                }
            }
            // The CRC bytes are read from in rather than checkedInputStream, so they are not fed
            // into crc32, and they are compared low byte first.
            long value = crc32.getValue();
            for (int i = 0; i < 4; i++) {
                if (((value >>> (i * 8)) & 255) != in.read()) {
                    ErrorLogger.fail("XZ Index is corrupt");
                    throw null;
                }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, propagates unchanged instead of being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * blockNumber must fall in firstRecordNumber up to firstRecordNumber plus the record count
     * minus one, or the array reads go out of bounds.
     */
    public final void fillBlock(BlockLocation block, int blockNumber) {
        block.index = this;
        block.blockNumber = blockNumber;
        int recordIndex = blockNumber - this.firstRecordNumber;
        long[] uncompressed = this.uncompressedSums;
        long[] unpadded = this.unpaddedSums;
        if (recordIndex == 0) {
            block.compressedOffset = 0L;
            block.uncompressedOffset = 0L;
        } else {
            // The previous unpadded total is rounded up to a multiple of four; for example, 13
            // gives 16.
            block.compressedOffset = (unpadded[recordIndex - 1] + 3) & (-4);
            block.uncompressedOffset = uncompressed[recordIndex - 1];
        }
        block.unpaddedSize = unpadded[recordIndex] - block.compressedOffset;
        block.uncompressedSize = uncompressed[recordIndex] - block.uncompressedOffset;
        // Adds 12 to skip the fixed Stream Header that comes before the first Block.
        block.compressedOffset = this.compressedOffset + 12 + block.compressedOffset;
        block.uncompressedOffset += this.uncompressedOffset;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so it checks nothing at runtime; the RuntimeException return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
