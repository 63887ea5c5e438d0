package unnamed;

public final class c35 implements dw1 {
    public static final c35 a = new c35();

    static {
        Class<sf4> messageClass = sf4.class;
        pf4 priority = pf4.DEFAULT;
        pd3.p(pd3.k(messageClass, new ye4(1, priority)));
        Class<sf4> messageClass2 = sf4.class;
        pf4 priority2 = pf4.DEFAULT;
        pd3.p(pd3.k(messageClass2, new ye4(2, priority2)));
        Class<sf4> messageClass3 = sf4.class;
        pf4 priority3 = pf4.DEFAULT;
        pd3.p(pd3.k(messageClass3, new ye4(3, priority3)));
        Class<sf4> messageClass4 = sf4.class;
        pf4 priority4 = pf4.DEFAULT;
        pd3.p(pd3.k(messageClass4, new ye4(4, priority4)));
    }

    @Override
    public final void encode(Object value, Object dataEncoderContext) {
        if (value == null) {
            ew1 contentEncoderContext = (ew1) dataEncoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
}
