/*
 * Detects and reads a raw audio stream of length-prefixed frames, which may start with ID3 tags,
 * and feeds its bytes to an Ac4Reader. sniff peeks past any ID3 tags and then requires four
 * consecutive frames whose sizes chain exactly, searching up to 8192 bytes for the first one. init
 * creates the reader's track and reports an unseekable stream. read pushes 16384-byte chunks into
 * the reader, and seek clears outputStarted so the next read restarts the reader's timeUs at zero.
 */
package unnamed;

import java.io.IOException;

public final class Ac4Extractor implements Extractor {

    public final Ac4Reader audioReader;
    /**
     * False until the first read after construction or a seek; that read resets the reader's
     * timeUs to 0.
     */
    public boolean outputStarted;
    /**
     * Reused buffer; each read overwrites it from index 0.
     */
    public final ParsableByteArray scratch;

    public Ac4Extractor() {
        this.audioReader = new Ac4Reader(null, 0, "audio/ac4", 1);
        this.scratch = new ParsableByteArray(16384);
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        ParsableByteArray data = this.scratch;
        // Fewer bytes than requested are fine, because the limit below is set to the count
        // actually read.
        int bytesRead = input.read(data.data, 0, 16384);
        // At end of input -1 is passed back to the caller and nothing is consumed.
        if (bytesRead == -1) {
            return -1;
        }
        // Position and limit bound exactly the bytes just read, so leftovers from a longer earlier
        // read are never consumed.
        data.setPosition(0);
        data.setLimit(bytesRead);
        if (!this.outputStarted) {
            Ac4Reader reader = this.audioReader;
            reader.timeUs = 0L;
            this.outputStarted = true;
        }
        this.audioReader.consume(data);
        return 0;
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        // Ten bytes hold a full ID3 header, and the frame checks reuse the first seven.
        ParsableByteArray data = new ParsableByteArray(10);
        // Total bytes of ID3 tags found so far, which is where the first frame is expected.
        int skip = 0;
        while (true) {
            DefaultExtractorInput ext = (DefaultExtractorInput) input;
            ext.peekFully(data.data, 0, 10, false);
            data.setPosition(0);
            // 4801587 is the "ID3" tag marker; skip leading ID3 tags.
            if (data.readUnsignedInt24() != 4801587) {
                // Zeroing the peek offset and then advancing by skip restarts peeking just after
                // the ID3 tags.
                ext.peekBufferPosition = 0;
                ext.advancePeekPosition(skip, false);
                int validFrames = 0;
                int startOffset = skip;
                while (true) {
                    int headerSize = 7;
                    ext.peekFully(data.data, 0, 7, false);
                    data.setPosition(0);
                    // Only two 16-bit values are accepted at a frame start, and the second one
                    // adds 2 bytes to the header size computed below.
                    int sync = data.readUnsignedShort();
                    if (sync != 44096 && sync != 44097) {
                        ext.peekBufferPosition = 0;
                        // No frame starts at this offset, so the next byte is tried and four fresh
                        // matches are required; the search gives up after 8192 bytes past the
                        // tags.
                        startOffset++;
                        if (startOffset - skip < 8192) {
                            ext.advancePeekPosition(startOffset, false);
                            validFrames = 0;
                            continue;
                        }
                    } else {
                        if (++validFrames >= 4) {
                            return true;
                        }
                        byte[] array = data.data;
                        int frameSize;
                        if (array.length < 7) {
                            frameSize = -1;
                        } else {
                            // Example: bytes 2–3 of 0x0100 give a payload of 256 with a 4-byte
                            // header. The second sync value makes the header 6, so frameSize is
                            // 262 and the peek advances 262 − 7 = 255 bytes to the next frame. If
                            // bytes 2–3 are 65535, the payload comes from bytes 4–6 and the header
                            // stays 7.
                            int payloadSize = ((array[2] & 0xFF) << 8) | (array[3] & 0xFF);
                            if (payloadSize == 65535) {
                                payloadSize = ((array[4] & 0xFF) << 16) | ((array[5] & 0xFF) << 8) | (array[6] & 0xFF);
                            } else {
                                headerSize = 4;
                            }
                            if (sync == 44097) {
                                headerSize += 2;
                            }
                            frameSize = payloadSize + headerSize;
                        }
                        if (frameSize != -1) {
                            // Seven bytes were already peeked, so only the rest of the frame is
                            // skipped.
                            frameSize -= 7;
                            ext.advancePeekPosition(frameSize, false);
                            continue;
                        }
                    }
                    return false;
                }
            }
            // readUnsignedInt24 left the position at 3; bytes 6–9 of the ID3 header hold the
            // synchsafe body size.
            data.skipBytes(3);
            int size = data.readSynchSafeInt();
            // The 10 header bytes were already peeked, so advancing by size alone moves past the
            // whole tag, while skip counts both parts.
            skip += size + 10;
            ext.advancePeekPosition(size, false);
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.outputStarted = false;
        this.audioReader.seek();
    }

    @Override
    public final void init(ExtractorOutput extractorOutput) {
        IdGenerator3 idGenerator = new IdGenerator3(0, 1);
        // Tracks are created before endTracks is called, and then the seek map marks the stream as
        // unseekable.
        this.audioReader.createTracks(extractorOutput, idGenerator);
        extractorOutput.endTracks();
        extractorOutput.seekMap(new UnseekableSeekMap(-9223372036854775807L));
    }

    @Override
    public final void release() {
    }

}
