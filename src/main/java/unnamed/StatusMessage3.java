/*
 * Generated message with one shared default instance, registered when the class loads. Its
 * dispatch answers requests by opcode.
 */
package unnamed;

public final class StatusMessage3 extends GeneratedMessage2 implements MessageAccessor {
    private static final StatusMessage3 zzb = new StatusMessage3();
    private int zzd;
    private int zze;
    private int zzf;
    private int zzh;
    /**
     * The list field starts as the shared empty list.
     */
    private IndexedList zzg = IndexedArrayList.EMPTY;

    static {
        GeneratedMessage2.register(StatusMessage3.class, zzb);
    }

    @Override
    public final Object dispatch(int i, GeneratedMessage2 message) {
        // With i2 = i - 1: 0 returns 1, 2 field info, 3 a new instance, 4 a wrapper tagged 21, 5
        // the default, others null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", FieldEnumArg.statusVerifier, "", "", ""};
            StatusMessage3 defaultInstance = zzb;
            return new ProtoMessageInfo2(defaultInstance, "", objArr);
        } else if (i2 == 3) {
            return new StatusMessage3();
        } else {
            if (i2 != 4) {
                if (i2 != 5) {
                    return null;
                }
                return zzb;
            }
            return new ProtoWrapper2(21, zzb);
        }
    }
}
