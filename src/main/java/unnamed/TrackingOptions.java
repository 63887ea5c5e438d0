/*
 * A lite protobuf message with twenty-two fields: one long, one nested TrainingParamsMessage, and
 * a mix of floats and ints. Its constructor gives twenty of them non-zero starting values, leaving
 * the nested message null and zbd at zero. The i method answers the generated-message runtime's
 * requests.
 */
package unnamed;

public final class TrackingOptions extends GeneratedMessageLite {
/**
 * It is built by the constructor, so the shared default carries the same starting values as new
 * instances.
 */
private static final TrackingOptions DEFAULT_INSTANCE = new TrackingOptions();
// Field names are resolved reflectively by the message schema.
private long zbe;
private TrainingParamsMessage zbq;
private float zbf;
private float zbg;
private float zbh;
private float zbi;
private int zbj;
private float zbk;
private float zbl;
private int zbm;
private float zbn;
private float zbo;
private float zbp;
private float zbr;
private float zbs;
private float zbt;
private float zbu;
private float zbv;
private int zbw;
private int zbx;
private float zby;
private int zbd;

  static {
    GeneratedMessageLite.registerDefaultInstance(TrackingOptions.class, DEFAULT_INSTANCE);
  }

  public TrackingOptions() {
    this.zbe = 1000000000L;
    this.zbf = 0.2F;
    this.zbg = 0.6F;
    this.zbh = 0.6F;
    this.zbi = 0.5F;
    this.zbj = 3;
    this.zbk = -0.5F;
    this.zbl = -0.5F;
    this.zbm = 1000000;
    this.zbn = 10.0F;
    this.zbo = 0.8F;
    this.zbp = 1.5F;
    this.zbr = 0.15F;
    this.zbs = 0.5F;
    this.zbt = 0.3F;
    this.zbu = 3.0F;
    this.zbv = 3.0F;
    this.zbw = 5;
    this.zbx = 5;
    this.zby = 0.5F;
  }
  @Override
  public final Object i(int method, GeneratedMessageLite arg) {
    // Method 1 returns 1, 3 the schema with twenty-two entries, 4 a new message with the starting
    // values, 5 a DelegatingSource over the default, 6 the default; any other value returns null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        return new ProtoMessageInfo(
          DEFAULT_INSTANCE, "", new Object[] {
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              ""
          });
      case 3:
        return new TrackingOptions();
      case 4:
        return new DelegatingSource(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
        default:
        return null;
    }
  }
}
