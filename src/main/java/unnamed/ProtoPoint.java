/*
 * Defines a protobuf-lite message holding two floats, x and y, whose default instance is
 * registered when the class loads. i dispatches on the method code minus one: 0 yields byte 1, 2
 * the schema info, 3 a new message, 4 a builder and 5 the default. Any other code yields null.
 */
package unnamed;

public final class ProtoPoint extends GeneratedMessageLite {
  private static final ProtoPoint DEFAULT_INSTANCE = new ProtoPoint();
  private int bitField0_;
  private float x_;
  private float y_;

  static {
    GeneratedMessageLite.registerDefaultInstance(ProtoPoint.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object i(int method, GeneratedMessageLite other) {
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2: {
        Object[] objects = {"", "", ""};
        return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3:
        return new ProtoPoint();
      case 4:
        return new ProtoPointBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
