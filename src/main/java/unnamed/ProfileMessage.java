/*
 * Generated message with one shared default instance, registered when the class loads. Its
 * dispatch answers requests by opcode and caches a flag byte in zbj.
 */
package unnamed;

public final class ProfileMessage extends GeneratedMessage1 {
    private static final ProfileMessage zbb = new ProfileMessage();
    private int zbd;
    private int zbe;
    private ProfilePart zbf;
    private ProfileMessage2 zbg;
    private ProfileEntry zbh;
    private ProfileDetail zbi;
    /**
     * Starts at 2, the value opcode 1 returns until an unlisted opcode overwrites it.
     */
    private byte zbj = 2;

    static {
        GeneratedMessage1.register(ProfileMessage.class, zbb);
    }

    @Override
    public final Object dispatch(int i2, GeneratedMessage1 message) {
        // With i3 = i2 - 1: 0 returns zbj, 2 field info, 3 a new instance, 4 a builder, 5 the
        // default; other codes store the flag.
        int i3 = i2 - 1;
        if (i3 == 0) {
            return Byte.valueOf(this.zbj);
        }
        if (i3 == 2) {
            Object[] objArr = {"", "", "", "", PhaseValidator.STATE_1, "", ""};
            ProfileMessage defaultInstance = zbb;
            return new ProtoMessageInfo(defaultInstance, "", objArr);
        } else if (i3 == 3) {
            return new ProfileMessage();
        } else {
            if (i3 != 4) {
                if (i3 != 5) {
                    // Stores 1 when message is non-null and 0 when null, then returns null.
                    this.zbj = message == null ? (byte) 0 : (byte) 1;
                    return null;
                }
                return zbb;
            }
            return new MessageBuilder(zbb);
        }
    }
}
