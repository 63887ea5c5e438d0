package unnamed;

public interface ByteReader {
    int read(byte[] buffer, int offset, int length) throws b41, ErrorWithCode, CodedException4, ExceptionWithCode, ReadException, ExceptionWithCode2;
}
