/*
 * Message type whose level defaults to 1 and whose ratio defaults to 50; a single default instance
 * is built at class load and passed to GeneratedMessage2.d.
 */
package unnamed;

public final class PreferenceMessage extends GeneratedMessage2
{
  private int level;
  private float ratio = 50.0f;
  private static final PreferenceMessage DEFAULT_INSTANCE;
  private int bitField01;

  @Override
  public final Object dynamicMethod(int methodToInvoke, GeneratedMessage2 arg)
  {
    // After subtracting one, 0 yields the byte 1, 2 a RawMessageInfo over the default instance, 3
    // a new instance, 4 a ProtoRootWrapper around the default, and 5 the default instance itself;
    // 1 and any other value give null.
    switch (methodToInvoke - 1)
    {
    case 0:
      return (byte) 1;
    case 2:
      Object[] objects = new Object[] {"",
    "", "",};
      return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
    case 3:
      return new PreferenceMessage();
    case 4:
      return new ProtoRootWrapper(DEFAULT_INSTANCE);
    case 5:
      return DEFAULT_INSTANCE;
    default:
      return null;
    }
  }

  public PreferenceMessage() {
    level = 1;
  }
  static {
    PreferenceMessage messagelite = new PreferenceMessage();
    DEFAULT_INSTANCE = messagelite;
    GeneratedMessage2.d(PreferenceMessage.class, messagelite);
  }
}
