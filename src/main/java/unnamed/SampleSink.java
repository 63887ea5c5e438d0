/*
 * Callback contract with four methods, which take per-sample metadata, bytes from a buffer or a
 * reader, and a DecoderFormat.
 */
package unnamed;

public interface SampleSink {
    void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData);

    void format(ParsableByteArray parsableByteArray, int length, int part);

    int sampleData(ByteReader byteReader, int length, boolean allowEnd);

    void setSeekMap(DecoderFormat format);
}
