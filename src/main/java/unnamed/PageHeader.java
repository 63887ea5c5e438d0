package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * The header of one Ogg page (ExoPlayer's OggPageHeader): type flags (1: continued packet),
 * segmentCount lacing values in laceValues, and headerSize, the bytes before the page body.
 */
public final class PageHeader {
    /** "OggS", the capture pattern every page starts with. */
    public static final int CAPTURE_PATTERN = 0x4f676753;

    public int type;
    public long granulePosition;
    public long streamSerialNumber;
    public long pageSequenceNumber;
    public int segmentCount;
    public int headerSize;
    public int bodySize;
    public final int[] laceValues = new int[255];
    private final byte[] scratch = new byte[255];

    public void reset() {
        this.type = 0;
        this.granulePosition = 0;
        this.streamSerialNumber = 0;
        this.pageSequenceNumber = 0;
        this.segmentCount = 0;
        this.headerSize = 0;
        this.bodySize = 0;
    }

    /**
     * Skips to the next capture pattern, leaving the input just before it; limit (-1: none) is where
     * the search stops. Returns false when no page starts before the limit or the end of the input.
     */
    public boolean skipToNextPage(ExtractorInput input, long limit) throws IOException {
        long skipped = 0;
        while (true) {
            input.resetPeekPosition();
            if (limit != -1 && skipped + 4 >= limit) {
                return false;
            }
            if (!input.peekFully(this.scratch, 0, 4, true)) {
                return false;
            }
            if (readUnsignedInt(0) == CAPTURE_PATTERN) {
                input.resetPeekPosition();
                return true;
            }
            input.skipFully(1);
            skipped++;
        }
    }

    /**
     * Peeks the page header at the read position. With quiet set, a header that is missing, cut
     * short or of another revision gives false; otherwise such a header throws.
     */
    public boolean populate(ExtractorInput input, boolean quiet) throws IOException {
        reset();
        input.resetPeekPosition();
        try {
            if (!input.peekFully(this.scratch, 0, 27, quiet) || readUnsignedInt(0) != CAPTURE_PATTERN) {
                return false;
            }
            if ((this.scratch[4] & 0xff) != 0) {
                if (quiet) {
                    return false;
                }
                throw new IOException("unsupported bit stream revision");
            }
            this.type = this.scratch[5] & 0xff;
            this.granulePosition = readLittleEndian(6, 8);
            this.streamSerialNumber = readLittleEndian(14, 4);
            this.pageSequenceNumber = readLittleEndian(18, 4);
            this.segmentCount = this.scratch[26] & 0xff;
            this.headerSize = 27 + this.segmentCount;
            if (!input.peekFully(this.scratch, 0, this.segmentCount, quiet)) {
                return false;
            }
        } catch (EOFException e) {
            if (quiet) {
                return false;
            }
            throw e;
        }
        for (int i = 0; i < this.segmentCount; i++) {
            this.laceValues[i] = this.scratch[i] & 0xff;
            this.bodySize += this.laceValues[i];
        }
        return true;
    }

    private int readUnsignedInt(int offset) {
        return ((this.scratch[offset] & 0xff) << 24) | ((this.scratch[offset + 1] & 0xff) << 16)
                | ((this.scratch[offset + 2] & 0xff) << 8) | (this.scratch[offset + 3] & 0xff);
    }

    private long readLittleEndian(int offset, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (this.scratch[offset + i] & 0xff);
        }
        return value;
    }
}
