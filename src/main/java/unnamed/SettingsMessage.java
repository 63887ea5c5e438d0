/*
 * Lite message with one list field whose message info names RepeatedFieldMessage. Its
 * dynamicMethod returns a new instance for code 4, a DelegatingSource over the shared default for
 * 5, the default for 6, a ProtoMessageInfo for 3, the byte 1 for 1, and null otherwise.
 */
package unnamed;

public final class SettingsMessage extends GeneratedMessageLite {

  private static final SettingsMessage DEFAULT_INSTANCE;
  /**
   * Starts as the shared ArraySizedList.EMPTY, not null.
   */
  private SizedList entries_ = ArraySizedList.EMPTY;

  static {
    final SettingsMessage defaultInstance = new SettingsMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(SettingsMessage.class, defaultInstance);
  }

  @Override // unnamed.GeneratedMessageLite
  public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite arg1) {
    switch (methodToInvoke) {
      case 4:
        return new SettingsMessage();
      case 5:
        return new DelegatingSource(SettingsMessage.DEFAULT_INSTANCE);
      case 6:
        return SettingsMessage.DEFAULT_INSTANCE;
      case 3:
        return new ProtoMessageInfo(
            SettingsMessage.DEFAULT_INSTANCE,
            "",
            new Object[] {
              "", RepeatedFieldMessage.class
            });
      case 1:
        return Byte.valueOf((byte) 1);
      default:
        return null;
    }
  }
}
