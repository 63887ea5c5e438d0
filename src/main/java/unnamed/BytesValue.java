package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class BytesValue extends TypedValue implements ValueCodec {
  public final byte[] bytes;

  public BytesValue(byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public final String encode() {
    return ByteStrings.fromByteArray(bytes);
  }

  @Override
  public final int hashCode() {
    return ByteArrays.hash(bytes);
  }

  @Override
  public final boolean equalsValue(TypedValue typedValue) {
    if (!(typedValue instanceof BytesValue)) {
      return false;
    }
    BytesValue other = (BytesValue) typedValue;
    return Arrays.equals(bytes, other.bytes);
  }

  @Override
  public final void write(CameraFactory out, boolean z) throws IOException {
    out.writeBytes(z, 20, bytes);
  }

  @Override
  public final boolean hasDefault() {
    return false;
  }

  @Override
  public final int encodedLength(boolean z) {
    return CameraFactory.computeSize(bytes.length, z);
  }

  @Override
  public final String toString() {
    return ByteStrings.fromByteArray(bytes);
  }
}
