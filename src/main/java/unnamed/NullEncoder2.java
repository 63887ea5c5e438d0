/*
 * Provides a shared encoder whose class setup registers three ak4 entries, numbered 1 to 3 with
 * lk4.DEFAULT, through pd3.
 */
package unnamed;

public final class NullEncoder2 implements dw1 {
    public static final NullEncoder2 INSTANCE = new NullEncoder2();

    static {
        pd3.p(pd3.l(ok4.class, new ak4(1, lk4.DEFAULT)));
        pd3.p(pd3.l(ok4.class, new ak4(2, lk4.DEFAULT)));
        pd3.p(pd3.l(ok4.class, new ak4(3, lk4.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // encode never returns: a null value raises NullPointerException, and any other value
        // raises ClassCastException.
        if (obj == null) {
            ew1 context = (ew1) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
