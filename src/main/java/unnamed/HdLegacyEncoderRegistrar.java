/*
 * Singleton dw1 encoder like its three-entry counterpart, but its static block makes only two pd3
 * registrations for hd4, with rc4 entries numbered 1 and 2.
 */
package unnamed;

public final class HdLegacyEncoderRegistrar implements dw1 {

    public static final HdLegacyEncoderRegistrar INSTANCE = new HdLegacyEncoderRegistrar();

    static {
        pd3.p(pd3.j(hd4.class, new rc4(1, fd4.DEFAULT)));
        pd3.p(pd3.j(hd4.class, new rc4(2, fd4.DEFAULT)));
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
