/*
 * Message class with a bit field and two string fields that start empty; the static block
 * registers the shared default instance with fp4.h, and m answers operation requests using that
 * instance.
 */
package unnamed;

public final class SettingsMessage6 extends fp4
    implements mt4 {
  private static final SettingsMessage6 DEFAULT_INSTANCE = new SettingsMessage6();
  private int bitField;
  private String label = "";
  private String description = "";

  static {
    fp4.h(
        SettingsMessage6.class, DEFAULT_INSTANCE);
  }

  // Answers the message runtime's per-operation requests.
  @Override
  public final Object m(int method, fp4 unused) {
    // The request number is shifted down by one: 1 yields byte 1, 3 a uu4 over the default, 4 a
    // new empty message, 5 a ProtoWrapper2 around the default, 6 the default itself, and 2 or any
    // other number null.
    switch (method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        Object[] objects = {"", "", ""};
        return new uu4(DEFAULT_INSTANCE, "", objects);
      }
      case 3: {
        return new SettingsMessage6();
      }
      case 4: {
        return new ProtoWrapper2(16, DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      default:
        return null;
    }
  }
}
