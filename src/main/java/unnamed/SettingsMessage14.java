/*
 * Message type that keeps settings in four groups plus several text and color fields, with
 * behaviour exposed through `dispatch` codes. A default instance is created and registered when
 * the class loads. `dispatch` returns it, new instances, a builder around it, or a
 * `ProtoMessageInfo` for it.
 */
package unnamed;

public final class SettingsMessage14 extends ProtoMessage {
  private static final SettingsMessage14 DEFAULT_INSTANCE;

  static {
    SettingsMessage14 settings_message_14 = new SettingsMessage14();
    DEFAULT_INSTANCE = settings_message_14;
    ProtoMessage.registerDefault(SettingsMessage14.class, settings_message_14);
  }

  private int bitField;
  private SettingsGroup groupOne;
  private SettingsGroup groupTwo;
  private SettingsGroup groupThree;
  private SettingsGroup groupFour;
  private String name = "";
  private DefaultColor defaultValue = DefaultColor.DEFAULT;
  private String title = "";
  /**
   * Field initializers run in declaration order, so `titleBytes` and then `summaryBytes` both
   * start as `DefaultColor.DEFAULT`.
   */
  private DefaultColor titleBytes = defaultValue;
  private String summary = "";
  private DefaultColor summaryBytes = titleBytes;
  private String description = "";
  private String label = "";

  @Override
  public final Object dispatch(int method, ProtoMessage default_instance) {
    // Code 1 maps to case 0; codes outside 1 to 6 return null. Code 5 builds a
    // `MessageBuilderNotification` around the default instance.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        // All thirteen entries here are strings, with no verifier objects.
        Object[] objects = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        SettingsMessage14 settings_message_14 = DEFAULT_INSTANCE;
        return new ProtoMessageInfo(settings_message_14, "", objects);
      case 3:
        return new SettingsMessage14();
      case 4:
        return new MessageBuilderNotification(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    }
    return null;
  }
}
