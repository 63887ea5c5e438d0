/*
 * Defines a protobuf-lite message with two double fields and an int flags field. The runtime
 * reaches its metadata, new instances, builders and the shared default instance through
 * dynamicMethod.
 */
package unnamed;

public final class DoublePairMessage extends
        GeneratedMessageLite {
  private double latitude_;
  private double longitude_;
  private int flags_;

  @Override
  public final Object dynamicMethod(
      int method,
      GeneratedMessageLite other) {
    // Method codes are one-based, so case 0 handles code 1 by returning the byte 1; code 2 and
    // codes above 6 return null.
    switch (method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        return new ProtoMessageInfo(
            DEFAULT_INSTANCE,
            "", new Object[]{ "", "", ""});
      }
      case 3: {
        return new DoublePairMessage();
      }
      case 4: {
        return new LiteBuilder(
            DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      default: {
        return null;
      }
    }
  }

  private static final DoublePairMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new DoublePairMessage();
    GeneratedMessageLite.registerDefaultInstance(
      DoublePairMessage.class, DEFAULT_INSTANCE);
  }
}
