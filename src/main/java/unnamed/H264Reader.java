/*
 * Splits an H.264 byte stream into samples for one track. handleRequest passes every byte to the
 * track output at once, then scans for start codes; for each one it calls outputSample to close
 * the NAL unit that just ended and finishNalUnit to open the next. appendData feeds the bytes of
 * the open unit to the SPS, PPS and SEI collectors and, for slice units, to a buffer in nalState
 * where the slice header is parsed. outputSample builds the track format once the first SPS and
 * PPS are complete, queues SEI payloads, and uses the slice headers to decide whether a new access
 * unit started, writing metadata for the finished sample. onEvent must run first, because it
 * creates the trackOutput and nalState that the other methods use.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;

public final class H264Reader implements SessionCallback2 {
    /**
     * Total bytes handed to handleRequest since the last onClose; every stream position of a NAL
     * unit is counted back from this value.
     */
    public long bytesRead;
    /**
     * Carried between findNalUnit calls and cleared in onClose.
     */
    public final boolean[] prefixFlags;
    public NalTrackState nalState;
    /**
     * Becomes true once the first SPS and PPS have produced a format; after that, SPS and PPS
     * collection continues only when nalState.allowNonIdr is set.
     */
    public boolean hasOutputFormat;
    public final ByteChunkBuffer spsBuffer;
    public final TsContext tsContext;
    public final boolean allowSps;
    public final boolean allowNonIdr;
    public final ByteChunkBuffer ppsBuffer;
    public final ByteChunkBuffer seiBuffer;
    public final ParsableByteArray seiPayload;
    /**
     * Set by a random-access flag in onProgress and kept until outputSample sees a keyframe;
     * finishNalUnit copies it into each NAL unit's state.
     */
    public boolean seenRandomAccess;
    public String trackId;
    /**
     * PES time for the data now arriving; it is copied into each NAL unit in finishNalUnit.
     */
    public long sampleTimeUs;
    public SampleSink trackOutput;

    public H264Reader(TsContext tsContext, boolean allowSps, boolean allowNonIdr) {
        this.tsContext = tsContext;
        this.allowSps = allowSps;
        this.allowNonIdr = allowNonIdr;
        this.prefixFlags = new boolean[3];
        // Each collector is keyed by the NAL unit type it gathers, 7 for SPS, 8 for PPS and 6 for
        // SEI, matched against the type passed to activateAt in finishNalUnit.
        this.spsBuffer = new ByteChunkBuffer(7);
        this.ppsBuffer = new ByteChunkBuffer(8);
        this.seiBuffer = new ByteChunkBuffer(6);
        // This sentinel means no time yet; outputSample writes no metadata for a sample that
        // carries it.
        this.sampleTimeUs = -9223372036854775807L;
        this.seiPayload = new ParsableByteArray();
    }

    /**
     * All bytes go to the sample data immediately, and the loop only locates NAL boundaries. For
     * each start code it appends the bytes before it to the open unit, closes that unit, and opens
     * a new one with the type read from the byte after the three-byte prefix.
     */
    @Override
    public final void handleRequest(ParsableByteArray r) {
        Logger.checkNotNull(this.trackOutput);
        int from = r.position;
        int limit = r.limit;
        byte[] dataArray = r.data;
        // bytesRead is advanced before the loop, so the positions below are computed back from the
        // end of this chunk.
        this.bytesRead += (long) r.bytesLeft();
        this.trackOutput.sampleData(r, r.bytesLeft(), 0);
        while (true) {
            int next = NalUtil.findNalUnit(dataArray, from, limit, this.prefixFlags);
            // No further start code: the remaining bytes belong to the open unit and are appended
            // after the loop.
            if (next == limit) {
                break;
            }

            int nalType = dataArray[next + 3] & 0x1F;
            int sequenceOffset;
            // A zero byte right before the start code makes it a four-byte start code
            if (next > from && dataArray[next - 1] == 0) {
                next--;
                sequenceOffset = 4;
            } else {
                sequenceOffset = 3;
            }

            // Only a positive distance is appended; a negative one becomes the trim count passed
            // to outputSample.
            int lengthToNalStart = next - from;
            if (lengthToNalStart > 0) {
                this.appendData(from, next, dataArray);
            }

            int lengthToEndOfSequence = limit - next;
            // Stream offset of the start code. For example, if bytesRead is 1200 after a 200-byte
            // chunk and the start code lies 50 bytes before limit, the offset is 1150.
            long absolutePosition = this.bytesRead - lengthToEndOfSequence;
            int pendingBytes = lengthToNalStart < 0 ? -lengthToNalStart : 0;
            // outputSample must run before finishNalUnit because it still reads the ended unit's
            // type and start position from nalState, and finishNalUnit then overwrites them.
            this.outputSample(lengthToEndOfSequence, pendingBytes, absolutePosition, this.sampleTimeUs);
            this.finishNalUnit(absolutePosition, nalType, this.sampleTimeUs);
            // In both the three-byte and four-byte cases this lands on the NAL header byte, which
            // the slice parser in appendData reads first.
            from = next + sequenceOffset;
        }

        this.appendData(from, limit, dataArray);
    }

    /**
     * Feeds bytes from index up to phase of currentBuffer to the collectors and, while a slice
     * header is pending, to nalState's buffer. The header is parsed again from the first buffered
     * byte on every call. When the bits run out, the method returns with isFilling still true, so
     * the next chunk retries. isFilling is set false once the header is stored or its PPS is
     * unknown.
     */
    public final void appendData(int index, int phase, byte[] currentBuffer) {
        // SPS and PPS are collected until the format exists. After that they are collected only
        // when nalState.allowNonIdr is set, the case in which slice parsing looks up parameter
        // sets by id.
        if (!this.hasOutputFormat || this.nalState.allowNonIdr) {
            this.spsBuffer.append(index, phase, currentBuffer);
            this.ppsBuffer.append(index, phase, currentBuffer);
        }

        this.seiBuffer.append(index, phase, currentBuffer);
        NalTrackState state = this.nalState;
        SparseArray ppsList = state.ppsList;
        ParsableBitArray bits = state.bitArray;
        if (state.isFilling) {
            int length = phase - index;
            byte[] buffer = state.buffer;
            int required = state.bufferLength + length;
            // The buffer grows to twice the needed size to limit copying: 30 bytes held plus 20
            // new bytes in a 40-byte array give a new array of 100.
            if (buffer.length < required) {
                state.buffer = Arrays.copyOf(buffer, required * 2);
            }

            System.arraycopy(currentBuffer, index, state.buffer, state.bufferLength, length);
            int bufferLength = state.bufferLength += length;
            // The bit reader is pointed back at the buffer start each time, so earlier bytes are
            // read again together with the new ones.
            bits.data = state.buffer;
            bits.byteOffset = 0;
            bits.byteLimit = bufferLength;
            bits.bitOffset = 0;
            bits.assertValidOffset();
            // Parse the slice header as far as the buffered bytes allow
            if (bits.canReadBits(8)) {
                // Header byte: the forbidden bit, two bits of nal_ref_idc, then five bits of type.
                // The first exp-Golomb value after it (first_mb_in_slice) is skipped.
                bits.skipBit();
                int nalRefIdc = bits.readBits(2);
                bits.skipBits(5);
                if (bits.canReadExpGolomb()) {
                    bits.readUnsignedExpGolomb();
                    if (bits.canReadExpGolomb()) {
                        int sliceType = bits.readUnsignedExpGolomb();
                        // Without allowNonIdr only the slice type is kept, which is enough for the
                        // I-slice keyframe check in outputSample.
                        if (!state.allowNonIdr) {
                            state.isFilling = false;
                            SliceHeader header = state.sliceHeader;
                            header.sliceType = sliceType;
                            header.hasSliceType = true;
                            return;
                        }

                        if (bits.canReadExpGolomb()) {
                            int picParameterSetId = bits.readUnsignedExpGolomb();
                            // A slice that names a PPS not yet stored can't be parsed further, so
                            // filling stops and the header stays incomplete.
                            if (ppsList.indexOfKey(picParameterSetId) < 0) {
                                state.isFilling = false;
                                return;
                            }

                            PpsData ppsData = (PpsData) ppsList.get(picParameterSetId);
                            SparseArray spsList = state.spsList;
                            int seqParameterSetId = ppsData.seqParameterSetId;
                            boolean bottomFieldPicOrderPresent = ppsData.bottomFieldPicOrderPresent;
                            SpsData spsData = (SpsData) spsList.get(seqParameterSetId);
                            boolean separateColorPlane = spsData.separateColorPlaneFlag;
                            int picOrderCntLsbLength = spsData.picOrderCntLsbLength;
                            int frameNumLength = spsData.frameNumLength;
                            // colour_plane_id takes two bits and is present only with separate
                            // colour planes.
                            if (separateColorPlane) {
                                if (!bits.canReadBits(2)) {
                                    return;
                                }

                                bits.skipBits(2);
                            }

                            if (bits.canReadBits(frameNumLength)) {
                                int frameNum = bits.readBits(frameNumLength);
                                boolean fieldPicFlag;
                                boolean bottomFieldFlag;
                                boolean bottomFieldFlagPresent;
                                // field_pic_flag exists only when the SPS allows field coding, and
                                // bottom_field_flag only for field pictures.
                                if (!spsData.frameMbsOnlyFlag) {
                                    if (!bits.canReadBits(1)) {
                                        return;
                                    }

                                    fieldPicFlag = bits.readBit();
                                    if (fieldPicFlag) {
                                        if (!bits.canReadBits(1)) {
                                            return;
                                        }

                                        bottomFieldFlag = bits.readBit();
                                        bottomFieldFlagPresent = true;
                                    } else {
                                        bottomFieldFlag = false;
                                        bottomFieldFlagPresent = false;
                                    }
                                } else {
                                    fieldPicFlag = false;
                                    bottomFieldFlag = false;
                                    bottomFieldFlagPresent = false;
                                }

                                // NAL type 5 marks an IDR slice, which also carries idr_pic_id.
                                boolean idrPicFlag = state.nalUnitType == 5;
                                int idrPicId;
                                if (idrPicFlag) {
                                    if (!bits.canReadExpGolomb()) {
                                        return;
                                    }

                                    idrPicId = bits.readUnsignedExpGolomb();
                                } else {
                                    idrPicId = 0;
                                }

                                int picOrderCountType = spsData.picOrderCountType;
                                int picOrderCntLsb;
                                int deltaPicOrderCntBottom;
                                int deltaPicOrderCnt0;
                                int deltaPicOrderCnt1;
                                // Type 0 reads pic_order_cnt_lsb, whose length comes from the SPS,
                                // plus the bottom delta for frame pictures. Type 1 reads the two
                                // deltas unless the SPS fixes them at zero. Any other case leaves
                                // all four values at zero, so they compare equal in outputSample.
                                if (picOrderCountType == 0) {
                                    if (!bits.canReadBits(picOrderCntLsbLength)) {
                                        return;
                                    }

                                    picOrderCntLsb = bits.readBits(picOrderCntLsbLength);
                                    if (bottomFieldPicOrderPresent && !fieldPicFlag) {
                                        if (!bits.canReadExpGolomb()) {
                                            return;
                                        }

                                        deltaPicOrderCntBottom = bits.readSignedExpGolomb();
                                    } else {
                                        deltaPicOrderCntBottom = 0;
                                    }

                                    deltaPicOrderCnt0 = 0;
                                    deltaPicOrderCnt1 = 0;
                                } else if (picOrderCountType == 1 && !spsData.deltaPicOrderAlwaysZeroFlag) {
                                    if (!bits.canReadExpGolomb()) {
                                        return;
                                    }

                                    deltaPicOrderCnt0 = bits.readSignedExpGolomb();
                                    if (bottomFieldPicOrderPresent && !fieldPicFlag) {
                                        if (!bits.canReadExpGolomb()) {
                                            return;
                                        }

                                        deltaPicOrderCnt1 = bits.readSignedExpGolomb();
                                    } else {
                                        deltaPicOrderCnt1 = 0;
                                    }

                                    picOrderCntLsb = 0;
                                    deltaPicOrderCntBottom = 0;
                                } else {
                                    picOrderCntLsb = 0;
                                    deltaPicOrderCnt0 = 0;
                                    deltaPicOrderCntBottom = 0;
                                    deltaPicOrderCnt1 = 0;
                                }

                                // Fields are stored only after the whole header has parsed, so
                                // isComplete marks a header that outputSample may compare field by
                                // field.
                                SliceHeader sliceHeader = state.sliceHeader;
                                sliceHeader.spsData = spsData;
                                sliceHeader.nalRefIdc = nalRefIdc;
                                sliceHeader.sliceType = sliceType;
                                sliceHeader.frameNum = frameNum;
                                sliceHeader.picParameterSetId = picParameterSetId;
                                sliceHeader.fieldPicFlag = fieldPicFlag;
                                sliceHeader.bottomFieldFlagPresent = bottomFieldFlagPresent;
                                sliceHeader.bottomFieldFlag = bottomFieldFlag;
                                sliceHeader.idrPicFlag = idrPicFlag;
                                sliceHeader.idrPicId = idrPicId;
                                sliceHeader.picOrderCntLsb = picOrderCntLsb;
                                sliceHeader.deltaPicOrderCntBottom = deltaPicOrderCntBottom;
                                sliceHeader.deltaPicOrderCnt0 = deltaPicOrderCnt0;
                                sliceHeader.deltaPicOrderCnt1 = deltaPicOrderCnt1;
                                sliceHeader.isComplete = true;
                                sliceHeader.hasSliceType = true;
                                state.isFilling = false;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the NAL unit that just ended. off is the number of bytes after pos in the current
     * chunk, trim is passed to the collectors, pos is the stream offset of the next start code,
     * and time is used for SEI. The method stores completed parameter sets, queues SEI, then
     * decides whether the ended unit starts a new access unit, writing metadata for the previous
     * sample when it does.
     */
    public final void outputSample(int off, int trim, long pos, long time) {
        ExecutorQueue sampleReader = this.tsContext.queue;
        if (!this.hasOutputFormat || this.nalState.allowNonIdr) {
            this.spsBuffer.trim(trim);
            this.ppsBuffer.trim(trim);
            boolean formatReady = this.hasOutputFormat;
            boolean spsCompleted = this.spsBuffer.isCompleted;
            // For the first complete SPS and PPS pair, the format is built from both, with copies
            // of their bytes as initialization data, and both are stored so slice headers can find
            // them by id.
            if (!formatReady) {
                if (spsCompleted && this.ppsBuffer.isCompleted) {
                    ByteChunkBuffer sp = this.spsBuffer;
                    ByteChunkBuffer pps = this.ppsBuffer;
                    ArrayList format = new ArrayList<>();
                    format.add(Arrays.copyOf((byte[]) sp.nalData, sp.nalLength));
                    format.add(Arrays.copyOf((byte[]) pps.nalData, pps.nalLength));
                    ByteChunkBuffer spse = this.spsBuffer;
                    SpsData spsData = NalUtil.parseSps(3, spse.nalLength, (byte[]) spse.nalData);
                    int i = spsData.maxNumReorderFrames;
                    ByteChunkBuffer ppse = this.ppsBuffer;
                    // PPS fields are read in order: pic_parameter_set_id, seq_parameter_set_id,
                    // one skipped flag, then bottom_field_pic_order_in_frame_present_flag.
                    ParsableBitArray data = new ParsableBitArray(4, ppse.nalLength, (byte[]) ppse.nalData);
                    int picParameterSetId = data.readUnsignedExpGolomb();
                    int seqParameterSetId = data.readUnsignedExpGolomb();
                    data.skipBit();
                    boolean pps1 = data.readBit();
                    PpsData ppsData = new PpsData(picParameterSetId, seqParameterSetId, pps1);
                    int profileIdc = spsData.profileIdc;
                    int constraintFlags = spsData.constraintFlags;
                    int levelIdc = spsData.levelIdc;
                    byte[] codecsOfParameterSet = CodecStrings.prefix;
                    String codecs = String.format("", profileIdc, constraintFlags, levelIdc);
                    SampleSink output = this.trackOutput;
                    FormatBuilder builder = new FormatBuilder();
                    builder.id = this.trackId;
                    builder.containerMimeType = MimeTypes.normalize("video/mp2t");
                    builder.sampleMimeType = MimeTypes.normalize("video/avc");
                    builder.codecs = codecs;
                    builder.width = spsData.width;
                    builder.height = spsData.height;
                    // Both bit depths add 8 to the stored minus-8 values, so a stored 0 gives
                    // 8-bit video.
                    int lumaBitDepth = spsData.bitDepthLumaMinus8 + 8;
                    int cropHeight = spsData.bitDepthChromaMinus8 + 8;
                    builder.colorInfo = new VideoSize(spsData.colorSpace, spsData.colorRange, spsData.colorTransfer, null, lumaBitDepth, cropHeight);
                    builder.pixelWidthHeightRatio = spsData.pixelWidthHeightRatio;
                    builder.initializationData = format;
                    builder.maxNumReorderFrames = i;
                    IdGenerator.applyFormat(builder, output);
                    this.hasOutputFormat = true;
                    // The queue that receives SEI payloads is sized by the SPS reorder frame
                    // count.
                    sampleReader.setQueueSize(i);
                    this.nalState.spsList.append(spsData.seqParameterSetId, spsData);
                    this.nalState.ppsList.append(picParameterSetId, ppsData);
                    // Reset so the same parameter sets are not handled again when the next NAL
                    // unit ends.
                    this.spsBuffer.reset();
                    this.ppsBuffer.reset();
                }
            } else if (spsCompleted) {
                ByteChunkBuffer sps = this.spsBuffer;
                SpsData spsData = NalUtil.parseSps(3, sps.nalLength, (byte[]) sps.nalData);
                sampleReader.setQueueSize(spsData.maxNumReorderFrames);
                this.nalState.spsList.append(spsData.seqParameterSetId, spsData);
                sps.reset();
            } else if (this.ppsBuffer.isCompleted) {
                ByteChunkBuffer spse = this.ppsBuffer;
                ParsableBitArray ppsData = new ParsableBitArray(4, spse.nalLength, (byte[]) spse.nalData);
                int ppsIdx = ppsData.readUnsignedExpGolomb();
                int spsIdx = ppsData.readUnsignedExpGolomb();
                ppsData.skipBit();
                boolean bottomFieldPicOrderPresent = ppsData.readBit();
                PpsData out = new PpsData(ppsIdx, spsIdx, bottomFieldPicOrderPresent);
                this.nalState.ppsList.append(ppsIdx, out);
                this.ppsBuffer.reset();
            }
        }

        ByteChunkBuffer sei = this.seiBuffer;
        // trim reports whether a complete SEI unit is held. The length returned by unescapeStream
        // bounds the payload that is queued with time.
        if (sei.trim(trim)) {
            int unescapedLength = NalUtil.unescapeStream((byte[]) sei.nalData, sei.nalLength);
            byte[] seiData = (byte[]) sei.nalData;
            ParsableByteArray payload = this.seiPayload;
            payload.reset(seiData, unescapedLength);
            payload.setPosition(4);
            sampleReader.add(time, payload);
        }

        NalTrackState output = this.nalState;
        boolean formatReady = this.hasOutputFormat;
        // Leaving this block early means the NAL unit continues the current sample
        checkNewSample:
        {
            // Type 9 always starts a new sample. For other types, the unit joins the current
            // sample when allowNonIdr is off or the current header is incomplete. With both
            // headers complete, it joins only when every compared field matches. An incomplete
            // previous header starts a new sample.
            if (output.nalUnitType != 9) {
                if (!output.allowNonIdr) {
                    break checkNewSample;
                }

                SliceHeader current = output.sliceHeader;
                SliceHeader previous = output.previousSliceHeader;
                if (!current.isComplete) {
                    break checkNewSample;
                }

                if (previous.isComplete) {
                    SpsData currentSps = current.spsData;
                    Logger.checkNotNull(currentSps);
                    SpsData previousSps = previous.spsData;
                    Logger.checkNotNull(previousSps);
                    int previousPocType = previousSps.picOrderCountType;
                    if (current.frameNum == previous.frameNum && current.picParameterSetId == previous.picParameterSetId
                            && current.fieldPicFlag == previous.fieldPicFlag
                            && (!current.bottomFieldFlagPresent || !previous.bottomFieldFlagPresent || current.bottomFieldFlag == previous.bottomFieldFlag)) {
                        int currentRefIdc = current.nalRefIdc;
                        int previousRefIdc = previous.nalRefIdc;
                        // A difference in nal_ref_idc counts only when exactly one side is zero: 2
                        // and 3 match, but 0 and 3 do not.
                        if (currentRefIdc == previousRefIdc || currentRefIdc != 0 && previousRefIdc != 0) {
                            int currentPocType = currentSps.picOrderCountType;
                            // POC fields are compared only when both SPSs use the POC type that
                            // carries them.
                            if ((currentPocType != 0 || previousPocType != 0 || current.picOrderCntLsb == previous.picOrderCntLsb && current.deltaPicOrderCntBottom == previous.deltaPicOrderCntBottom)
                                    && (currentPocType != 1 || previousPocType != 1 || current.deltaPicOrderCnt0 == previous.deltaPicOrderCnt0 && current.deltaPicOrderCnt1 == previous.deltaPicOrderCnt1)) {
                                boolean currentIdr = current.idrPicFlag;
                                if (currentIdr == previous.idrPicFlag && (!currentIdr || current.idrPicId == previous.idrPicId)) {
                                    break checkNewSample;
                                }
                            }
                        }
                    }
                }
            }

            // Metadata is written only when a format exists, a sample is open, its time is set and
            // its size is non-zero.
            if (formatReady && output.readingSample) {
                long nalStart = output.nalUnitStartPosition;
                // offset is the number of bytes written after the sample ends. If the sample ends
                // at nalStart 1000, with pos 1150 and off 50, the offset is 200, which equals
                // bytesRead 1200 minus 1000.
                int offset = off + (int) (pos - nalStart);
                long sampleTime = output.sampleTimeUs;
                if (sampleTime != -9223372036854775807L) {
                    long samplePosition = output.samplePosition;
                    if (nalStart != samplePosition) {
                        int flags = output.sampleIsKeyframe ? 1 : 0;
                        // Flag 1 marks a keyframe. The size runs from the sample start to the
                        // ended unit's start.
                        output.sink.sampleMetadata(sampleTime, flags, (int) (nalStart - samplePosition), offset, null);
                    }
                }
            }

            // The ended unit opens the new sample and supplies its start and time.
            output.samplePosition = output.nalUnitStartPosition;
            output.sampleTimeUs = output.nalUnitTimeUs;
            output.sampleIsKeyframe = false;
            output.readingSample = true;
        }

        boolean treatIFrameAsKeyframe;
        // With allowSps, type-1 slices count as keyframes when their slice type is 2 or 7, the
        // I-slice codes. Otherwise the random-access flag captured in finishNalUnit decides.
        if (output.allowSps) {
            SliceHeader h = output.sliceHeader;
            treatIFrameAsKeyframe = h.hasSliceType && (h.sliceType == 7 || h.sliceType == 2);
        } else {
            treatIFrameAsKeyframe = output.randomAccessIndicator;
        }

        // Keyframe status accumulates over the units of a sample and is cleared only when a new
        // sample begins.
        boolean keyframe = output.sampleIsKeyframe | (output.nalUnitType == 5 || (treatIFrameAsKeyframe && output.nalUnitType == 1));
        output.sampleIsKeyframe = keyframe;
        // 24 matches none of the types checked here, so a later call without finishNalUnit doesn't
        // reuse the ended unit's type for the type-9 or keyframe checks.
        output.nalUnitType = 24;
        if (keyframe) {
            // A keyframe consumes the random-access flag received in onProgress.
            this.seenRandomAccess = false;
        }
    }

    /**
     * Clears the parse state so the next chunk starts fresh and drops queued SEI payloads.
     * nalState may still be null if onEvent hasn't run. Only the current slice header is marked
     * incomplete.
     */
    @Override
    public final void onClose() {
        this.bytesRead = 0L;
        this.seenRandomAccess = false;
        this.sampleTimeUs = -9223372036854775807L;
        NalUtil.clearPrefixFlags(this.prefixFlags);
        this.spsBuffer.reset();
        this.ppsBuffer.reset();
        this.seiBuffer.reset();
        this.tsContext.queue.flush(0);
        NalTrackState state = this.nalState;
        if (state != null) {
            state.isFilling = false;
            state.readingSample = false;
            SliceHeader header = state.sliceHeader;
            header.hasSliceType = false;
            header.isComplete = false;
        }
    }

    /**
     * On true, ends the stream. It closes the open NAL unit, then opens a type-9 unit at bytesRead
     * and closes it. Type 9 forces the pending sample to be written, with the end of the data as
     * its end.
     */
    @Override
    public final void setConnected(boolean connected) {
        Logger.checkNotNull(this.trackOutput);
        if (connected) {
            this.tsContext.queue.flush(0);
            long position = this.bytesRead;
            this.outputSample(0, 0, position, this.sampleTimeUs);
            this.finishNalUnit(position, 9, this.sampleTimeUs);
            this.outputSample(0, 0, position, this.sampleTimeUs);
        }
    }

    /**
     * Records the time for the NAL units that follow. Flag value 2 sets seenRandomAccess, which is
     * OR-ed in and stays set until a keyframe clears it.
     */
    @Override
    public final void onProgress(int flags, long timeU) {
        this.sampleTimeUs = timeU;
        boolean randomAccess = (flags & 2) != 0;
        this.seenRandomAccess = randomAccess | this.seenRandomAccess;
    }

    /**
     * Must run before handleRequest and setConnected, because it sets trackOutput and creates
     * nalState from the constructor flags.
     */
    @Override
    public final void onEvent(ExtractorOutput output, IdGenerator3 idGeneratorFactory) {
        idGeneratorFactory.generateNewId();
        idGeneratorFactory.ensureInitialized();
        this.trackId = idGeneratorFactory.formatId;
        idGeneratorFactory.ensureInitialized();
        this.trackOutput = output.track(idGeneratorFactory.trackId, 2);
        this.nalState = new NalTrackState(this.trackOutput, this.allowSps, this.allowNonIdr);
        this.tsContext.createTracks(output, idGeneratorFactory);
    }

    /**
     * Opens a NAL unit of the given type at position. The collectors are told the type, and
     * nalState records the type, time, start and current random-access flag, which outputSample
     * reads when this unit ends.
     */
    public final void finishNalUnit(long position, int type, long pcUs) {
        if (!this.hasOutputFormat || this.nalState.allowNonIdr) {
            this.spsBuffer.activateAt(type);
            this.ppsBuffer.activateAt(type);
        }

        this.seiBuffer.activateAt(type);
        NalTrackState state = this.nalState;
        boolean randomAccess = this.seenRandomAccess;
        state.nalUnitType = type;
        state.nalUnitTimeUs = pcUs;
        state.nalUnitStartPosition = position;
        state.randomAccessIndicator = randomAccess;
        // Slice header parsing starts for type-1 slices with allowSps, and for types 1, 2 and 5
        // with allowNonIdr.
        if (state.allowSps && type == 1 || state.allowNonIdr && (type == 5 || type == 1 || type == 2)) {
            // The current slice header becomes the previous one; the old previous one is reused
            SliceHeader spare = state.previousSliceHeader;
            state.previousSliceHeader = state.sliceHeader;
            state.sliceHeader = spare;
            spare.hasSliceType = false;
            spare.isComplete = false;
            // A bufferLength of 0 makes appendData parse from the new unit's header byte.
            state.bufferLength = 0;
            state.isFilling = true;
        }
    }
}
