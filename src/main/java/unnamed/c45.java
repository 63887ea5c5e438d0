package unnamed;

public final class c45 extends fp4 implements mt4 {
    private static final c45 zzb = new c45();
    private int zzd;
    private boolean zze;
    private int zzf;
    private int zzh;
    private int zzi;
    private int zzj;
    private int zzk;
    private boolean zzg = true;
    private String zzl = "";
    private String zzm = "";

    static {
        fp4.h(c45.class, zzb);
    }

    // Dispatch for the generated protobuf-lite message methods.
    @Override
    public final Object m(int method, fp4 arg) {
        // Method 1 returns byte 1, 3 a uu4 over the default, 4 a new c45, 5 an i85 built with 26
        // and the default, 6 the default, and any other number null.
        int i = method - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        return new i85(26, zzb);
                    }
                    if (i != 5) {
                        return null;
                    }
                    return zzb;
                }
                return new c45();
            }
            Object[] objects = {"", "", "", ad4.u, "", "", ad4.s, "", ad4.t, "", ad4.t, "", ad4.t, "", ""};
            c45 messageLite = zzb;
            return new uu4(messageLite, "", objects);
        }
        return (byte) 1;
    }
}
