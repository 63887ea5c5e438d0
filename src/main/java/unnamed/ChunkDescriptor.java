/*
 * A lite protobuf message holding one repeated ChunkEntry field; its shared default instance is
 * registered when the class loads.
 */
package unnamed;

public final class ChunkDescriptor extends GeneratedMessageLite {
private static final ChunkDescriptor DEFAULT_INSTANCE = new ChunkDescriptor();
// Field name is resolved reflectively by the message schema.
private SizedList zbd;

  static {
    GeneratedMessageLite.registerDefaultInstance(ChunkDescriptor.class, DEFAULT_INSTANCE);
  }

  public ChunkDescriptor() {
    this.zbd = ProtoArrayList.EMPTY;
  }
  @Override
  public final Object i(int method, GeneratedMessageLite arg) {
    // Method 1 returns 1, 3 the schema naming ChunkEntry, 4 a new empty message, 5 a
    // DelegatingSource over the default, 6 the default itself; any other value gives null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        return new ProtoMessageInfo(
          DEFAULT_INSTANCE, "", new Object[] {
              "",
              ChunkEntry.class
          });
      case 3:
        return new ChunkDescriptor();
      case 4:
        return new DelegatingSource(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
        default:
        return null;
    }
  }
}
