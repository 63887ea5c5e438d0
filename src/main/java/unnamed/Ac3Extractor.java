/*
 * Checks whether input looks like an AC-3 or E-AC-3 stream and then feeds raw bytes to an
 * Ac3Reader. sniff skips any leading ID3 tags, then scans up to 8192 bytes for a frame start and
 * accepts only once four frames in a row sit where the previous frame's size says they should.
 * init creates the tracks and reports an unseekable stream. read passes up to 2786 bytes per call
 * to the reader, and seek clears started so the next read restarts timestamps at zero.
 */
package unnamed;

import java.io.IOException;

public final class Ac3Extractor implements Extractor {
  public final Ac3Reader ac3Reader = new Ac3Reader("audio/ac3");
  public final ParsableByteArray scratch = new ParsableByteArray(2786);
  public boolean started;

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    ParsableByteArray scratch = new ParsableByteArray(10);
    int startPosition = 0;
    DefaultExtractorInput peekInput;
    while (true) {
      peekInput = (DefaultExtractorInput) input;
      peekInput.peekFully(scratch.data, 0, 10, false);
      scratch.setPosition(0);
      // 4801587 is the "ID3" tag header.
      if (scratch.readUnsignedInt24() != 4801587) {
        break;
      }
      scratch.skipBytes(3);
      int payloadSize = scratch.readSynchSafeInt();
      startPosition += 10 + payloadSize;
      peekInput.advancePeekPosition(payloadSize, false);
    }
    // Peeking restarts from the first byte after the tags, and every later candidate offset is
    // measured from there.
    peekInput.peekBufferPosition = 0;
    peekInput.advancePeekPosition(startPosition, false);
    int headerPosition = startPosition;
    int validFrameCount = 0;
    while (true) {
      peekInput.peekFully(scratch.data, 0, 6, false);
      scratch.setPosition(0);
      // Frames start with the two-byte value 2935. On a mismatch the frame count resets and the
      // scan retries one byte later.
      if (scratch.readUnsignedShort() != 2935) {
        validFrameCount = 0;
        peekInput.peekBufferPosition = 0;
        headerPosition++;
        if (headerPosition - startPosition >= 8192) {
          return false;
        }
        peekInput.advancePeekPosition(headerPosition, false);
      } else {
        validFrameCount++;
        // The count rises only on headers that follow each other exactly, so the fourth in a row
        // proves the stream.
        if (validFrameCount >= 4) {
          return true;
        }
        byte[] frameData = scratch.data;
        final int frameSize;
        if (frameData.length < 6) {
          frameSize = -1;
        } else {
          // The top five bits of byte 5 are read as a stream id. Values above 10 use the E-AC-3
          // size field.
          boolean isEac3 = (frameData[5] & 0xF8) >> 3 > 10;
          if (isEac3) {
            int frmsiz = ((frameData[2] & 0x07) << 8) | (frameData[3] & 0xFF);
            // The 11-bit field counts 16-bit words minus one. For bytes 0x01 and 0x7F it is 383,
            // giving (383+1)*2 = 768 bytes.
            frameSize = (frmsiz + 1) * 2;
          } else {
            int sampleRateCode = (frameData[4] & 0xC0) >> 6;
                int bitrateCode = frameData[4] & 0x3F;
            frameSize = Ac3Util.getAc3SyncframeSize(sampleRateCode, bitrateCode);
          }
        }
        if (frameSize == -1) {
          return false;
        }
        // Six header bytes were already peeked, so skipping the rest of the frame lands on the
        // next expected header.
        peekInput.advancePeekPosition(frameSize - 6, false);
      }
    }
  }

  @Override
  public void init(ExtractorOutput output) {
    IdGenerator3 idGenerator = new IdGenerator3(0, 1);
    ac3Reader.createTracks(output, idGenerator);
    output.endTracks();
    output.seekMap(new UnseekableSeekMap(-9223372036854775807L));
  }

  @Override
  public void seek(long offset, long time) {
    started = false;
    ac3Reader.seek();
  }

  @Override
  public void release() {
    // Do nothing
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition)
      throws IOException {
    int bytesRead = input.read(scratch.data, 0, 2786);
    if (bytesRead == -1) {
      // End of input.
      return -1;
    }
    scratch.setPosition(0);
    scratch.setLimit(bytesRead);
    // The reader's clock starts at zero on the first read after creation or a seek.
    if (!started) {
      ac3Reader.timeUs = 0L;
      started = true;
    }
    ac3Reader.consume(scratch);
    // Continue reading.
    return 0;
  }
}
