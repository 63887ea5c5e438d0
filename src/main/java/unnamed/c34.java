package unnamed;

public final class c34 extends n94 {
    private static final c34 zbb = new c34();
    private int zbd;
    private boolean zbe;
    private int zbg;
    private int zbh;
    private float zbf = 0.8f;

    static {
        n94.d(c34.class, zbb);
    }

    // Dispatch for the generated protobuf-lite message methods.
    @Override
    public final Object i(int method, n94 arg) {
        // Method numbers are offset by one: 1 returns byte 1, 3 an la4 over the default, 4 a new
        // c34, 5 a q24 over the default, 6 the default itself, and any other number null.
        int i = method - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        return new q24(zbb);
                    }
                    if (i != 5) {
                        return null;
                    }
                    return zbb;
                }
                return new c34();
            }
            Object[] objects = {"", "", "", "", ""};
            c34 messageLite = zbb;
            return new la4(messageLite, "", objects);
        }
        return (byte) 1;
    }
}
