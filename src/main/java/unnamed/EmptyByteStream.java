package unnamed;

import java.io.EOFException;

/** A sample sink that reads and drops everything it is given (ExoPlayer's DiscardingTrackOutput). */
public final class EmptyByteStream implements SampleSink {
    private final byte[] scratch = new byte[4096];

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
    }

    @Override
    public void format(ParsableByteArray parsableByteArray, int length, int part) {
        parsableByteArray.skipBytes(length);
    }

    @Override
    public int sampleData(ByteReader byteReader, int length, boolean allowEnd) {
        try {
            int skipped = byteReader.read(scratch, 0, Math.min(scratch.length, length));
            if (skipped == -1) {
                if (allowEnd) {
                    return -1;
                }
                throw new EOFException();
            }
            return skipped;
        } catch (java.io.IOException e) {
            throw EmptyByteStream.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public void setSeekMap(DecoderFormat format) {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
