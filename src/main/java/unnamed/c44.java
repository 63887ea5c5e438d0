package unnamed;

public final class c44 extends n94 {
    private static final c44 zbb = new c44();
    private t94 zbd = ka4.Y;

    static {
        n94.d(c44.class, zbb);
    }

    // Dispatch for the generated protobuf-lite message methods.
    @Override
    public final Object i(int method, n94 arg) {
        // Method 1 returns byte 1, 3 an la4 whose object array names b44.class, 4 a new c44, 5 a
        // z34 over the default, 6 the default, and any other number null.
        int i = method - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        return new z34(zbb);
                    }
                    if (i != 5) {
                        return null;
                    }
                    return zbb;
                }
                return new c44();
            }
            Object[] objects = {"", b44.class};
            c44 messageLite = zbb;
            return new la4(messageLite, "", objects);
        }
        return (byte) 1;
    }
}
