package unnamed;

/**
 * Splits an AC-4 elementary stream into sync frames (sync word 0xAC40, or 0xAC41 with a CRC): each
 * frame goes to the track output as one key-frame sample stamped with timeUs, which then moves on by
 * the frame's duration, read from the frame's table of contents.
 */
public final class Ac4Reader {
    /** Samples per frame by frame_rate_index (ETSI TS 103 190-1, table 83). */
    public static final int[] SAMPLE_COUNT = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};
    public static final int HEADER_SIZE = 16;

    public final String language;
    public final int roleFlags;
    public final String containerMimeType;
    public final int trackType;
    public final ParsableByteArray headerScratch = new ParsableByteArray(HEADER_SIZE);
    public SampleSink output;
    public String formatId;
    /** 0: looking for the sync word, 1: reading the header, 2: reading the rest of the frame. */
    public int state;
    public int bytesRead;
    public boolean lastByteWasAC;
    public int syncWord;
    public int sampleSize;
    public long sampleDurationUs;
    public long timeUs;
    private int bitPosition;

    public Ac4Reader(String language, int roleFlags, String containerMimeType, int trackType) {
        this.language = language;
        this.roleFlags = roleFlags;
        this.containerMimeType = containerMimeType;
        this.trackType = trackType;
        this.timeUs = -9223372036854775807L;
    }

    public void seek() {
        this.state = 0;
        this.bytesRead = 0;
        this.lastByteWasAC = false;
        this.timeUs = -9223372036854775807L;
    }

    public void createTracks(ExtractorOutput extractorOutput, IdGenerator3 idGenerator) {
        idGenerator.generateNewId2();
        idGenerator.checkGenerated();
        this.formatId = idGenerator.currentIdString;
        this.output = extractorOutput.track(idGenerator.currentId, this.trackType);
    }

    public void consume(ParsableByteArray data) {
        while (data.bytesLeft() > 0) {
            switch (this.state) {
                case 0:
                    if (skipToNextSync(data)) {
                        this.state = 1;
                        this.headerScratch.data[0] = (byte) 0xAC;
                        this.headerScratch.data[1] = (byte) this.syncWord;
                        this.bytesRead = 2;
                    }
                    break;
                case 1: {
                    int count = Math.min(data.bytesLeft(), HEADER_SIZE - this.bytesRead);
                    data.readBytes(this.headerScratch.data, this.bytesRead, count);
                    this.bytesRead += count;
                    if (this.bytesRead == HEADER_SIZE) {
                        if (!parseHeader(this.headerScratch.data)) {
                            this.state = 0;
                            break;
                        }
                        this.headerScratch.setPosition(0);
                        this.output.format(this.headerScratch, HEADER_SIZE, 0);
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
            if (!this.lastByteWasAC) {
                this.lastByteWasAC = data.readUnsignedByte() == 0xAC;
                continue;
            }
            int secondByte = data.readUnsignedByte();
            if (secondByte == 0x40 || secondByte == 0x41) {
                this.syncWord = secondByte;
                this.lastByteWasAC = false;
                return true;
            }
            this.lastByteWasAC = secondByte == 0xAC;
        }
        return false;
    }

    private int readBits(byte[] header, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = (header[this.bitPosition >> 3] >> (7 - (this.bitPosition & 7))) & 1;
            value = (value << 1) | bit;
            this.bitPosition++;
        }
        return value;
    }

    /** Reads the frame size and duration from the header; false when the header is invalid. */
    private boolean parseHeader(byte[] header) {
        this.bitPosition = 16;
        int frameSize = readBits(header, 16);
        int headerSize = 4;
        if (frameSize == 65535) {
            frameSize = readBits(header, 24);
            headerSize = 7;
        }
        frameSize += headerSize;
        if (this.syncWord == 0x41) {
            frameSize += 2;
        }
        int bitstreamVersion = readBits(header, 2);
        if (bitstreamVersion == 3) {
            // variable_bits(2): groups of two bits, each followed by a continue flag
            while (true) {
                readBits(header, 2);
                if (readBits(header, 1) == 0) {
                    break;
                }
            }
        }
        readBits(header, 10);
        if (readBits(header, 1) == 1 && readBits(header, 3) > 0) {
            readBits(header, 2);
        }
        int sampleRate = readBits(header, 1) == 1 ? 48000 : 44100;
        int frameRateIndex = readBits(header, 4);
        int sampleCount;
        if (sampleRate == 44100 && frameRateIndex == 13) {
            sampleCount = SAMPLE_COUNT[13];
        } else if (sampleRate == 48000 && frameRateIndex < SAMPLE_COUNT.length) {
            sampleCount = SAMPLE_COUNT[frameRateIndex];
        } else {
            return false;
        }
        if (frameSize < HEADER_SIZE) {
            return false;
        }
        this.sampleSize = frameSize;
        this.sampleDurationUs = 1000000L * sampleCount / sampleRate;
        return true;
    }
}
