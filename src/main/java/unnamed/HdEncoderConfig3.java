package unnamed;

public final class HdEncoderConfig3 implements dw1 {
    public static final HdEncoderConfig3 INSTANCE = new HdEncoderConfig3();

    /**
     * encode never completes normally for any input.
     */
    @Override
    public final void encode(Object config, Object encoderContext) {
        if (config == null) {
            ew1 context = (ew1) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // Runs once at class load and repeats six times with tags 1 to 6 in order. Every step uses
        // hd4 and fd4.DEFAULT, so only the number differs.
        Class<hd4> targetClass = hd4.class;
        fd4 encodingMode = fd4.DEFAULT;
        rc4 encoderConfig = new rc4(1, encodingMode);
        pd3.p(pd3.j(targetClass, encoderConfig));
        Class<hd4> targetClass2 = hd4.class;
        fd4 encodingMode2 = fd4.DEFAULT;
        rc4 encoderConfig2 = new rc4(2, encodingMode2);
        pd3.p(pd3.j(targetClass2, encoderConfig2));
        Class<hd4> targetClass3 = hd4.class;
        fd4 encodingMode3 = fd4.DEFAULT;
        rc4 encoderConfig3 = new rc4(3, encodingMode3);
        pd3.p(pd3.j(targetClass3, encoderConfig3));
        Class<hd4> targetClass4 = hd4.class;
        fd4 encodingMode4 = fd4.DEFAULT;
        rc4 encoderConfig4 = new rc4(4, encodingMode4);
        pd3.p(pd3.j(targetClass4, encoderConfig4));
        Class<hd4> targetClass5 = hd4.class;
        fd4 encodingMode5 = fd4.DEFAULT;
        rc4 encoderConfig5 = new rc4(5, encodingMode5);
        pd3.p(pd3.j(targetClass5, encoderConfig5));
        Class<hd4> targetClass6 = hd4.class;
        fd4 encodingMode6 = fd4.DEFAULT;
        rc4 encoderConfig6 = new rc4(6, encodingMode6);
        pd3.p(pd3.j(targetClass6, encoderConfig6));
    }
}
