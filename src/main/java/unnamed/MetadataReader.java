/*
 * Parses ID3 tags and a seek table from the start of media input.
 */
package unnamed;

import java.io.EOFException;
import java.util.Arrays;

public abstract class MetadataReader {

    public static aq1 readId3Metadata(mp0 input, boolean ignoreFirstTwoId3Frames) {
        u31 id3FramePredicate;
        if (ignoreFirstTwoId3Frames) {
            id3FramePredicate = null;
        } else {
            id3FramePredicate = r41.b;
        }
        aq1 metadata = null;
        r02 scratch = new r02(10);
        int totalSkipped = 0;
        while (true) {
            try {
                // keeps the EOFException catch below legal for the compiler
                if (false) {
                    throw (EOFException) null;
                }
                // Each pass reads the next 10-byte header; running out of input ends the scan
                // instead of failing.
                input.a(0, 10, scratch.a);
            } catch (EOFException e) {
                break;
            }

            scratch.I(0);
            // 0x494433: the "ID3" tag header
            if (scratch.z() != 4801587) {
                break;
            }

            scratch.J(3);
            int framesLength = scratch.v();
            int tagLength = 10 + framesLength;
            // Only the first tag is parsed; later tags are skipped by their frame length.
            if (metadata == null) {
                byte[] id3Data = new byte[tagLength];
                System.arraycopy(scratch.a, 0, id3Data, 0, 10);
                input.a(10, framesLength, id3Data);
                metadata = (new r41(id3FramePredicate)).c(id3Data, tagLength);
            } else {
                input.h(framesLength);
            }

            // Counts header plus frames for each tag, e.g. tags with 100 and 50 frame bytes give
            // 170.
            totalSkipped += tagLength;
        }

        input.m();
        input.h(totalSkipped);
        // A missing tag and a tag that parsed to zero entries both give null.
        return metadata != null && metadata.a.length != 0 ? metadata : null;
    }

    public static CameraProviderFactory parseSeekTable(r02 scratch) {
        scratch.J(1);
        int remainingSegmentSize = scratch.z();
        long limit = (long) scratch.b + remainingSegmentSize;
        // Each seek point takes 18 bytes, so a 54-byte segment holds 3.
        int seekPoints = remainingSegmentSize / 18;
        long[] timesUs = new long[seekPoints];
        long[] offsets = new long[seekPoints];
        int index = 0;
        while (index < seekPoints) {
            int i = index;
            long timeUs = scratch.q();
            // A time of -1 ends the table early, trimming both arrays to the points read so far,
            // e.g. to length 1 if the second time is -1.
            if (timeUs == -1L) {
                timesUs = Arrays.copyOf(timesUs, i);
                offsets = Arrays.copyOf(offsets, i);
                break;
            }

            timesUs[i] = timeUs;
            offsets[i] = scratch.q();
            scratch.J(2);
            ++index;
        }

        // Skipping to limit consumes the whole segment even after an early stop.
        scratch.J((int) (limit - scratch.b));
        return new CameraProviderFactory(timesUs, offsets, 1);
    }
}
