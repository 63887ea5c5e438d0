/*
 * Generated message with one shared default instance, registered when the class loads. Its
 * dispatch answers requests by opcode.
 */
package unnamed;

public final class SettingsMessage4 extends GeneratedMessage2 implements MessageAccessor {
    private static final SettingsMessage4 zzb = new SettingsMessage4();
    private int zzd;
    private boolean zzg;
    private int zzh;
    private String zze = "";
    private int zzf = 1;

    static {
        GeneratedMessage2.register(SettingsMessage4.class, zzb);
    }

    @Override
    public final Object dispatch(int i, GeneratedMessage2 message) {
        // With i2 = i - 1: 0 returns 1, 2 field info, 3 a new instance, 4 a wrapper tagged 19, 5
        // the default, others null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", "", FieldEnumArg.settingsVerifier, "", ""};
            SettingsMessage4 defaultInstance = zzb;
            return new ProtoMessageInfo2(defaultInstance, "", objArr);
        } else if (i2 == 3) {
            return new SettingsMessage4();
        } else {
            if (i2 != 4) {
                if (i2 != 5) {
                    return null;
                }
                return zzb;
            }
            // The wrapper is built around the shared default instance.
            return new ProtoWrapper2(19, zzb);
        }
    }
}
