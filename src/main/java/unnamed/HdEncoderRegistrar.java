/*
 * Singleton dw1 encoder whose static block, run once on class load, makes three pd3 registrations
 * for hd4, each with an rc4 numbered 1, 2 or 3 and fd4.DEFAULT.
 */
package unnamed;

public final class HdEncoderRegistrar implements dw1 {

    public static final HdEncoderRegistrar INSTANCE = new HdEncoderRegistrar();

    static {
        pd3.p(pd3.j(hd4.class, new rc4(1, fd4.DEFAULT)));
        pd3.p(pd3.j(hd4.class, new rc4(2, fd4.DEFAULT)));
        pd3.p(pd3.j(hd4.class, new rc4(3, fd4.DEFAULT)));
    }

    @Override
    public void encode(Object message, Object writer) {
        if (message == null) {
            ew1 encoderContext = (ew1) writer;
            throw null;
        } else {
            throw new ClassCastException();
        }
    }
}
