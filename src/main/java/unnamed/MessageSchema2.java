/*
 * Per-type operations on message objects taken as plain Objects: create, merge, make immutable,
 * check initialization, size, write and compare. parseFrom reads from a byte array between two int
 * bounds and signals bad input with ProtoParseException.
 */
package unnamed;

public interface MessageSchema2 {
    void makeImmutable(Object obj);

    boolean isInitialized(Object obj);

    Object newInstance();

    void mergeFrom(Object obj, Object obj2);

    int getSerializedSize(BaseMatcher baseMatcher);

    int getSerializedSizeHint(GeneratedMessage2 generatedMessage2);

    void writeTo(Object obj, ClientHandle clientHandle);

    void parseFrom(Object obj, byte[] bArr, int i, int i2, ParseRegisters parseRegisters) throws ProtoParseException;

    boolean isEqualSchema(GeneratedMessage2 generatedMessage2, GeneratedMessage2 generatedMessage22);
}
