/*
 * Defines a protobuf-lite message with an int version, a string name and a repeated items list,
 * whose default instance is registered when the class loads. parseFrom hands bytes and an
 * extension registry to GeneratedMessageLite along with the default instance. i follows the same
 * dispatch codes as the other messages, and the getters return the stored fields.
 */
package unnamed;

public final class VersionedMessage extends GeneratedMessageLite {
  private static final VersionedMessage DEFAULT_INSTANCE = new VersionedMessage();
  private int bitField0_;
  private int version_;
  private String name_ = "";
  /**
   * Unset items point to the shared empty list, not a new list per instance.
   */
  private ProtobufList items_ = ProtobufArrayList.EMPTY_LIST;

  static {
    GeneratedMessageLite.registerDefaultInstance(VersionedMessage.class, DEFAULT_INSTANCE);
  }

  /**
   * Malformed bytes make parsing throw InvalidProtocolBufferException instead of returning a
   * partial message.
   */
  public static VersionedMessage parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return (VersionedMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  @Override
  public final Object i(int method, GeneratedMessageLite other) {
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2: {
        Object[] objects = {"", "", "", "", ByteString.class};
        return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3:
        return new VersionedMessage();
      case 4:
        return new VersionedMessageBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public final int getVersion() {
    return version_;
  }

  public final String getName() {
    return name_;
  }

  /**
   * Returns the stored list object itself, which is the shared empty list when no items were set.
   */
  public final ProtobufList getItems() {
    return items_;
  }
}
