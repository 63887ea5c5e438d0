package unnamed;

/**
 * Reads the SEI messages of a video stream and hands the CEA-608/708 caption data they carry
 * (ATSC A/53 or DIRECTV user data) to caption outputs.
 */
public final class ForwardHelper {
    private ForwardHelper() {
    }

    /**
     * Writes the caption data of each SEI message in the buffer to every output, as one key-frame
     * sample at timeUs. Other messages are skipped; a message whose size runs past the buffer ends
     * the reading.
     */
    public static void forward(long timeUs, ParsableByteArray seiBuffer, SampleSink[] outputs) {
        while (seiBuffer.bytesLeft() > 1) {
            int payloadType = readNon255TerminatedValue(seiBuffer);
            int payloadSize = readNon255TerminatedValue(seiBuffer);
            int nextPayloadPosition = seiBuffer.position + payloadSize;
            if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
                nextPayloadPosition = seiBuffer.limit;
            } else if (payloadType == 4 && payloadSize >= 8) {
                // user_data_registered_itu_t_t35: country code, provider code, then the user data.
                int countryCode = seiBuffer.readUnsignedByte();
                int providerCode = seiBuffer.readUnsignedShort();
                int userIdentifier = 0;
                if (providerCode == 49) {
                    userIdentifier = (seiBuffer.readUnsignedShort() << 16) | seiBuffer.readUnsignedShort();
                }
                int userDataTypeCode = seiBuffer.readUnsignedByte();
                if (providerCode == 47) {
                    seiBuffer.skipBytes(1);
                }
                // 181 is the United States; 49 ATSC with the "GA94" identifier, 47 DIRECTV; type 3 is cc_data.
                boolean isCaption = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3;
                if (providerCode == 49) {
                    isCaption &= userIdentifier == 0x47413934;
                }
                if (isCaption) {
                    writeCcData(timeUs, seiBuffer, outputs);
                }
            }
            seiBuffer.setPosition(nextPayloadPosition);
        }
    }

    private static void writeCcData(long timeUs, ParsableByteArray ccDataBuffer, SampleSink[] outputs) {
        int firstByte = ccDataBuffer.readUnsignedByte();
        // process_cc_data_flag
        if ((firstByte & 0x40) == 0) {
            return;
        }
        int ccCount = firstByte & 0x1F;
        ccDataBuffer.skipBytes(1);
        int sampleLength = ccCount * 3;
        int sampleStartPosition = ccDataBuffer.position;
        for (SampleSink output : outputs) {
            ccDataBuffer.setPosition(sampleStartPosition);
            output.format(ccDataBuffer, sampleLength, 0);
            if (timeUs != -9223372036854775807L) {
                output.sampleMetadata(timeUs, 1, sampleLength, 0, null);
            }
        }
    }

    /** A value written as bytes of 255 that add up, ended by a byte below 255; -1 if the buffer ends first. */
    private static int readNon255TerminatedValue(ParsableByteArray buffer) {
        int value = 0;
        int b;
        do {
            if (buffer.bytesLeft() == 0) {
                return -1;
            }
            b = buffer.readUnsignedByte();
            value += b;
        } while (b == 255);
        return value;
    }
}
