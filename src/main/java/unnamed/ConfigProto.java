/*
 * Lite message with a boolean, an int and two string fields. Its dynamicMethod answers the message
 * runtime by code: a new instance for 4, a MessageWrapper2 over the shared default for 5, the
 * default itself for 6, a ProtoMessageInfo for 3, the byte 1 for 1, and null for any other code.
 */
package unnamed;

public final class ConfigProto extends GeneratedMessageLite {

  private static final ConfigProto DEFAULT_INSTANCE;
  private boolean enabled_;
  private int version_;
  private String name_ = "";
  private String description_ = "";

  static {
    final ConfigProto defaultInstance = new ConfigProto();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(ConfigProto.class, defaultInstance);
  }

  @Override // unnamed.GeneratedMessageLite
  public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite arg1) {
    switch (methodToInvoke) {
      case 4:
        return new ConfigProto();
      case 5:
        return new MessageWrapper2(ConfigProto.DEFAULT_INSTANCE);
      case 6:
        return ConfigProto.DEFAULT_INSTANCE;
      case 3:
        return new ProtoMessageInfo(
            ConfigProto.DEFAULT_INSTANCE,
            "",
            new Object[] {
              "", "", "", ""
            });
      case 1:
        return Byte.valueOf((byte) 1);
      default:
        return null;
    }
  }
}
