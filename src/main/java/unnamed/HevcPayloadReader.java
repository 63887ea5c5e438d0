/*
 * Splits an HEVC elementary stream from a transport stream into NAL units and builds the track
 * format from them. handleRequest scans each buffer for start codes and passes the bytes between
 * them to appendData. At every boundary it calls outputSample to close the previous unit and
 * startNalUnit to open the next. VPS, SPS and PPS units are buffered until all three are complete,
 * then turned once into a format. onEvent must run first, since it creates trackOutput and
 * nalState, which the other paths dereference.
 */
package unnamed;

import java.util.Collections;

public final class HevcPayloadReader implements ElementaryStreamReader {
    public final TsContext idGenerator;
    public final boolean[] prefixFlags;
    public final ByteChunkBuffer vpsBuffer;
    public final ByteChunkBuffer spsBuffer;
    public final ByteChunkBuffer ppsBuffer;
    public final ByteChunkBuffer prefixSeiBuffer;
    public final ByteChunkBuffer suffixSeiBuffer;
    public final ParsableByteArray seiScratch;
    public String trackId;
    public SampleSink trackOutput;
    public ChunkTracker nalState;
    public long sampleTimeUs;
    public long totalBytes;
    public boolean formatWritten;

    public HevcPayloadReader(TsContext tsContext) {
        this.idGenerator = tsContext;
        prefixFlags = new boolean[3];
        // Each buffer is keyed to one HEVC NAL type: 32 VPS, 33 SPS, 34 PPS, 39 prefix SEI, 40
        // suffix SEI.
        vpsBuffer = new ByteChunkBuffer(32);
        spsBuffer = new ByteChunkBuffer(33);
        ppsBuffer = new ByteChunkBuffer(34);
        prefixSeiBuffer = new ByteChunkBuffer(39);
        suffixSeiBuffer = new ByteChunkBuffer(40);
        // No sample time known yet.
        sampleTimeUs = -9223372036854775807L;
        seiScratch = new ParsableByteArray();
    }

    /**
     * Closes the unit that ends at this boundary; discardPadding counts start-code bytes already
     * appended and is passed to every buffer's trim.
     */
    public final void outputSample(int bytesPastNal, int discardPadding, long position, long timeUs) {
        TimestampAdjuster playerId = idGenerator.d;
        ChunkTracker chunkTracker = nalState;
        boolean hasFormat = formatWritten;
        // If a parameter-set or SEI prefix has already opened the sample and a first slice
        // arrives, only the key-frame flag is taken over, and the sample continues without going
        // to flushPending.
        if (chunkTracker.isStarted && chunkTracker.isSeeking) {
            chunkTracker.isKeyFrame = chunkTracker.hasPendingKeyFrame;
            chunkTracker.isStarted = false;
        } else if (chunkTracker.isEndOfStream || chunkTracker.isSeeking) {
            // Otherwise a first prefix unit or first slice starts a new sample, and the one in
            // progress goes to flushPending only once the format exists. Example: unit start 1000,
            // boundary 1200 and bytesPastNal 50 give flushPending 250.
            if (hasFormat && chunkTracker.isPaused) {
                chunkTracker.flushPending((bytesPastNal + ((int) (position - chunkTracker.pendingBytes))));
            }
            chunkTracker.baseTimestampUs = chunkTracker.pendingBytes;
            chunkTracker.lastTimestampUs = chunkTracker.lastFlushTimeUs;
            chunkTracker.isKeyFrame = chunkTracker.hasPendingKeyFrame;
            chunkTracker.isPaused = true;
        }
        if (!formatWritten) {
            vpsBuffer.trim(discardPadding);
            ByteChunkBuffer sps = spsBuffer;
            sps.trim(discardPadding);
            ByteChunkBuffer pps = ppsBuffer;
            pps.trim(discardPadding);
            // The format is built only when VPS, SPS and PPS are all complete, and the init data
            // holds them in that order in one array.
            if (vpsBuffer.complete && sps.complete && pps.complete) {
                String id = trackId;
                int vpsLength = vpsBuffer.length;
                byte[] initData = new byte[sps.length + pps.length + vpsLength];
                System.arraycopy((byte[]) vpsBuffer.data, 0, initData, 0, vpsLength);
                System.arraycopy((byte[]) sps.data, 0, initData, vpsBuffer.length, sps.length);
                System.arraycopy((byte[]) pps.data, 0, initData, vpsBuffer.length + sps.length, pps.length);
                HevcSps spsData = NalUtil.h((byte[]) sps.data, 3, sps.length, null);
                ProfileTierLevel profileTierLevel = spsData.b;
                String codecs = profileTierLevel != null ? CodecStrings.a(profileTierLevel.a, profileTierLevel.b, profileTierLevel.c, profileTierLevel.d, profileTierLevel.e, profileTierLevel.f) : null;
                FormatBuilder formatBuilder = new FormatBuilder();
                formatBuilder.a = id;
                formatBuilder.l = MimeTypes.l("video/mp2t");
                formatBuilder.m = MimeTypes.l("video/hevc");
                formatBuilder.j = codecs;
                formatBuilder.t = spsData.e;
                formatBuilder.u = spsData.f;
                formatBuilder.v = spsData.g;
                formatBuilder.w = spsData.h;
                formatBuilder.C = new VideoSize(spsData.k, spsData.l, spsData.m, null, spsData.c + 8, spsData.d + 8);
                formatBuilder.z = spsData.i;
                formatBuilder.o = spsData.j;
                formatBuilder.D = spsData.a + 1;
                formatBuilder.p = Collections.singletonList(initData);
                DecoderFormat format = new DecoderFormat(formatBuilder);
                trackOutput.setSeekMap(format);
                int reorderSize = format.p;
                // A value of -1 returns before formatWritten is set and before the SEI buffers are
                // checked, so formatWritten stays false.
                if (reorderSize == -1) {
                    AssertionHelper.e();
                    return;
                }
                playerId.f(reorderSize);
                formatWritten = true;
            }
        }
        // A completed SEI unit is loaded into seiScratch up to the length NalUtil.l returns, then
        // passed with timeUs to playerId.a. The suffix path below repeats this with the same
        // scratch array.
        ByteChunkBuffer prefixSei = prefixSeiBuffer;
        if (prefixSei.trim(discardPadding)) {
            int unescapedLength = NalUtil.l((byte[]) prefixSei.data, prefixSei.length);
            ParsableByteArray scratch = seiScratch;
            scratch.G((byte[]) prefixSei.data, unescapedLength);
            scratch.J(5);
            playerId.a(timeUs, scratch);
        }
        ByteChunkBuffer suffixSei = suffixSeiBuffer;
        if (suffixSei.trim(discardPadding)) {
            int unescapedLength2 = NalUtil.l((byte[]) suffixSei.data, suffixSei.length);
            ParsableByteArray scratch2 = seiScratch;
            scratch2.G((byte[]) suffixSei.data, unescapedLength2);
            scratch2.J(5);
            playerId.a(timeUs, scratch2);
        }
    }

    /**
     * Records the new unit's time and position, clears the per-unit flags and pendingCount, then
     * calls activateAt on the buffers.
     */
    public final void startNalUnit(int bytesPastNal, int nalType, long position, long timeUs) {
        ChunkTracker chunkTracker = nalState;
        boolean hasFormat = formatWritten;
        boolean checkSlice = false;
        chunkTracker.isSeeking = false;
        chunkTracker.isEndOfStream = false;
        chunkTracker.lastFlushTimeUs = timeUs;
        chunkTracker.pendingCount = 0;
        chunkTracker.pendingBytes = position;
        // Types 32 and up, except suffix SEI 40, end a sample still being read unless a prefix is
        // already open.
        if (nalType >= 32 && nalType != 40) {
            if (chunkTracker.isPaused && !chunkTracker.isStarted) {
                if (hasFormat) {
                    chunkTracker.flushPending(bytesPastNal);
                }
                chunkTracker.isPaused = false;
            }
            // VPS, SPS, PPS, access unit delimiter (35) and prefix SEI open the prefix of a new
            // access unit, and isEndOfStream marks only the first of them.
            if ((32 <= nalType && nalType <= 35) || nalType == 39) {
                chunkTracker.isEndOfStream = !chunkTracker.isStarted;
                chunkTracker.isStarted = true;
            }
        }
        // Types 16 to 21 are IRAP slices in HEVC; these and types 0 to 9 are slices whose
        // first-slice flag appendData must still read.
        boolean keyFrame = nalType >= 16 && nalType <= 21;
        chunkTracker.hasPendingKeyFrame = keyFrame;
        if (keyFrame || nalType <= 9) {
            checkSlice = true;
        }
        chunkTracker.isFirstSample = checkSlice;
        if (!formatWritten) {
            vpsBuffer.activateAt(nalType);
            spsBuffer.activateAt(nalType);
            ppsBuffer.activateAt(nalType);
        }
        prefixSeiBuffer.activateAt(nalType);
        suffixSeiBuffer.activateAt(nalType);
    }

    public final void appendData(int start, int end, byte[] data) {
        ChunkTracker chunkTracker = nalState;
        if (chunkTracker.isFirstSample) {
            // The flag is the top bit of the byte after the two-byte NAL header, and pendingCount
            // counts unit bytes seen in earlier calls. Example: a first call holding 1 byte sets
            // pendingCount to 1, so a next call with start 0 checks index 1.
            int flagIndex = (start + 2) - chunkTracker.pendingCount;
            if (flagIndex < end) {
                chunkTracker.isSeeking = (data[flagIndex] & 128) != 0;
                chunkTracker.isFirstSample = false;
            } else {
                chunkTracker.pendingCount = (end - start) + chunkTracker.pendingCount;
            }
        }
        if (!formatWritten) {
            vpsBuffer.append(start, end, data);
            spsBuffer.append(start, end, data);
            ppsBuffer.append(start, end, data);
        }
        prefixSeiBuffer.append(start, end, data);
        suffixSeiBuffer.append(start, end, data);
    }

    @Override
    public final void handleRequest(ParsableByteArray data) {
        Assertions.g(trackOutput);
        String unusedValue = Constants2.a;
        while (data.a() > 0) {
            int offset = data.b;
            int limit = data.c;
            byte[] bytes = data.a;
            // totalBytes includes the whole buffer before scanning, so totalBytes minus
            // bytesPastNal is the start code's absolute position. Example: 500 earlier bytes plus
            // a 100-byte buffer with a start code at index 40 give 600 - 60 = 540.
            totalBytes += data.a();
            trackOutput.format(data, data.a(), 0);
            while (offset < limit) {
                int nalStart = NalUtil.b(bytes, offset, limit, prefixFlags);
                // A result equal to limit means no start code remains, so the rest belongs to the
                // current unit and the method returns.
                if (nalStart == limit) {
                    appendData(offset, limit, bytes);
                    return;
                }
                // The NAL type is bits 1 to 6 of the header byte after a three-byte start code;
                // header byte 0x40 gives (0x40 & 126) >> 1 = 32, a VPS.
                int nalType = (bytes[nalStart + 3] & 126) >> 1;
                int lengthToNal = nalStart - offset;
                int startCodeLength = 3;
                // A leading zero byte makes this a four-byte start code.
                if (nalStart > offset && bytes[nalStart - 1] == 0) {
                    nalStart--;
                    lengthToNal--;
                    startCodeLength = 4;
                }
                // lengthToNal is negative when nalStart lies before offset. Nothing is appended
                // then, and its magnitude is sent to outputSample as discardPadding.
                if (lengthToNal > 0) {
                    appendData(offset, nalStart, bytes);
                }
                int bytesPastNal = limit - nalStart;
                long position = totalBytes - bytesPastNal;
                outputSample(bytesPastNal, lengthToNal < 0 ? -lengthToNal : 0, position, sampleTimeUs);
                startNalUnit(bytesPastNal, nalType, position, sampleTimeUs);
                offset = nalStart + startCodeLength;
            }
        }
    }

    @Override
    public final void onClose() {
        // nalState is null if onEvent never ran, hence the check below.
        totalBytes = 0L;
        sampleTimeUs = -9223372036854775807L;
        NalUtil.a(prefixFlags);
        vpsBuffer.reset();
        spsBuffer.reset();
        ppsBuffer.reset();
        prefixSeiBuffer.reset();
        suffixSeiBuffer.reset();
        idGenerator.d.c(0);
        ChunkTracker chunkTracker = nalState;
        if (chunkTracker != null) {
            chunkTracker.isSeeking = false;
            chunkTracker.isEndOfStream = false;
            chunkTracker.isPaused = false;
            chunkTracker.isStarted = false;
            chunkTracker.isFirstSample = false;
        }
    }

    @Override
    public final void setConnected(boolean connected) {
        Assertions.g(trackOutput);
        String unusedValue = Constants2.a;
        if (connected) {
            idGenerator.d.c(0);
            // When connected is true, the unit in progress is closed at the current byte count.
            // Type 48 lies outside 32 to 35 and 39, so it ends a sample still being read without
            // opening a prefix.
            outputSample(0, 0, totalBytes, sampleTimeUs);
            startNalUnit(0, 48, totalBytes, sampleTimeUs);
        }
    }

    @Override
    public final void onProgress(int flags, long timeUs) {
        sampleTimeUs = timeUs;
    }

    @Override
    public final void onEvent(ExtractorOutput extractorOutput, IdGenerator3 idGenerator3) {
        // Both ids are read only after generateNewId2 and checkGenerated, and the output and
        // tracker made here serve every later call.
        idGenerator3.generateNewId2();
        idGenerator3.checkGenerated();
        trackId = idGenerator3.currentIdString;
        idGenerator3.checkGenerated();
        SampleSink output = extractorOutput.o(idGenerator3.currentId, 2);
        trackOutput = output;
        nalState = new ChunkTracker(output);
        idGenerator.b(extractorOutput, idGenerator3);
    }
}
