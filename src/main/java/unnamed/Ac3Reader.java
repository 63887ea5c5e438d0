package unnamed;

/**
 * Splits an (E-)AC-3 elementary stream into sync frames: each frame, found by its 0x0B77 sync word,
 * goes to the track output as one key-frame sample stamped with timeUs, which then moves on by the
 * frame's duration.
 */
public final class Ac3Reader {
    public final String mimeType;
    public final ParsableByteArray headerScratch = new ParsableByteArray(8);
    public SampleSink output;
    public String formatId;
    /** 0: looking for the sync word, 1: reading the header, 2: reading the rest of the frame. */
    public int state;
    public int bytesRead;
    public boolean lastByteWas0B;
    public int sampleSize;
    public long sampleDurationUs;
    public long timeUs;

    public Ac3Reader(String mimeType) {
        this.mimeType = mimeType;
        this.timeUs = -9223372036854775807L;
    }

    public void seek() {
        this.state = 0;
        this.bytesRead = 0;
        this.lastByteWas0B = false;
        this.timeUs = -9223372036854775807L;
    }

    public void createTracks(ExtractorOutput extractorOutput, IdGenerator3 idGenerator) {
        idGenerator.generateNewId2();
        idGenerator.checkGenerated();
        this.formatId = idGenerator.currentIdString;
        this.output = extractorOutput.track(idGenerator.currentId, 1);
    }

    public void consume(ParsableByteArray data) {
        while (data.bytesLeft() > 0) {
            switch (this.state) {
                case 0:
                    if (skipToNextSync(data)) {
                        this.state = 1;
                        this.headerScratch.data[0] = 0x0B;
                        this.headerScratch.data[1] = 0x77;
                        this.bytesRead = 2;
                    }
                    break;
                case 1: {
                    int count = Math.min(data.bytesLeft(), 8 - this.bytesRead);
                    data.readBytes(this.headerScratch.data, this.bytesRead, count);
                    this.bytesRead += count;
                    if (this.bytesRead == 8) {
                        if (!parseHeader(this.headerScratch.data)) {
                            this.state = 0;
                            break;
                        }
                        this.headerScratch.setPosition(0);
                        this.output.format(this.headerScratch, 8, 0);
                        this.state = 2;
                    }
                    break;
                }
                default: {
                    int count = Math.min(data.bytesLeft(), this.sampleSize - this.bytesRead);
                    this.output.format(data, count, 0);
                    data.skipBytes(count);
                    this.bytesRead += count;
                    if (this.bytesRead == this.sampleSize) {
                        if (this.timeUs != -9223372036854775807L) {
                            this.output.sampleMetadata(this.timeUs, 1, this.sampleSize, 0, null);
                            this.timeUs += this.sampleDurationUs;
                        }
                        this.state = 0;
                    }
                    break;
                }
            }
        }
    }

    private boolean skipToNextSync(ParsableByteArray data) {
        while (data.bytesLeft() > 0) {
            if (!this.lastByteWas0B) {
                this.lastByteWas0B = data.readUnsignedByte() == 0x0B;
                continue;
            }
            int secondByte = data.readUnsignedByte();
            if (secondByte == 0x77) {
                this.lastByteWas0B = false;
                return true;
            }
            this.lastByteWas0B = secondByte == 0x0B;
        }
        return false;
    }

    /** Reads the frame size and duration from the first 8 bytes; false when the header is invalid. */
    private boolean parseHeader(byte[] header) {
        boolean isEac3 = (header[5] & 0xF8) >> 3 > 10;
        int sampleRate;
        int sampleCount;
        if (isEac3) {
            this.sampleSize = ((((header[2] & 0x07) << 8) | (header[3] & 0xFF)) + 1) * 2;
            int fscod = (header[4] & 0xC0) >> 6;
            if (fscod == 3) {
                int fscod2 = (header[4] & 0x30) >> 4;
                if (fscod2 == 3) {
                    return false;
                }
                sampleRate = Ac3Util.SAMPLE_RATE_BY_FSCOD2[fscod2];
                sampleCount = 6 * 256;
            } else {
                sampleRate = Ac3Util.SAMPLE_RATE_BY_FSCOD[fscod];
                sampleCount = Ac3Util.BLOCKS_PER_SYNCFRAME_BY_NUMBLKSCOD[(header[4] & 0x30) >> 4] * 256;
            }
        } else {
            int fscod = (header[4] & 0xC0) >> 6;
            this.sampleSize = Ac3Util.getAc3SyncframeSize(fscod, header[4] & 0x3F);
            if (this.sampleSize == -1) {
                return false;
            }
            sampleRate = Ac3Util.SAMPLE_RATE_BY_FSCOD[fscod];
            sampleCount = 1536;
        }
        if (this.sampleSize < 8) {
            return false;
        }
        this.sampleDurationUs = 1000000L * sampleCount / sampleRate;
        return true;
    }
}
