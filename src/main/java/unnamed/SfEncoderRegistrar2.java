/*
 * Singleton dw1 encoder whose static block, run once on class load, makes three registrations
 * through pd3.k for sf4, each with a ye4 numbered 1 to 3 and pf4.DEFAULT.
 */
package unnamed;

public final class SfEncoderRegistrar2 implements dw1 {

    public static final SfEncoderRegistrar2 INSTANCE = new SfEncoderRegistrar2();

    static {
        pd3.p(pd3.k(sf4.class, new ye4(1, pf4.DEFAULT)));
        pd3.p(pd3.k(sf4.class, new ye4(2, pf4.DEFAULT)));
        pd3.p(pd3.k(sf4.class, new ye4(3, pf4.DEFAULT)));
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
