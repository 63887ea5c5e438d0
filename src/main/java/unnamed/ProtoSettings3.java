/*
 * Defines a protobuf-lite message with two MetaInfo times, three flags, a ScheduleInfo, two
 * strings and an int mode. Its default instance is registered when the class loads. i uses the
 * same dispatch as the other messages here, returning byte 1, schema info, a new instance, a
 * builder or the default, and null for any other code.
 */
package unnamed;

public final class ProtoSettings3 extends GeneratedMessageLite {
  private static final ProtoSettings3 DEFAULT_INSTANCE = new ProtoSettings3();
  private int bitField0_;
  private MetaInfo startTime_;
  private MetaInfo endTime_;
  private boolean enabled_;
  private boolean visible_;
  private boolean locked_;
  private ScheduleInfo schedule_;
  private String title_ = "";
  private String summary_ = "";
  /**
   * An unset mode reads as 1, not 0, and unset strings read as empty.
   */
  private int mode_ = 1;

  static {
    GeneratedMessageLite.registerDefaultInstance(ProtoSettings3.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object i(int method, GeneratedMessageLite other) {
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2: {
        Object[] objects = {"", "", "", "", "", "", "", "", "", ""};
        return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3:
        return new ProtoSettings3();
      case 4:
        return new ProtoSettings3Builder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
