package unnamed;

public final class SfEncoderConfig2 implements dw1 {
    public static final SfEncoderConfig2 INSTANCE = new SfEncoderConfig2();

    static {
        // Runs once at class load and repeats three times with tags 1 to 3. Each step uses sf4 and
        // pf4.DEFAULT.
        Class<sf4> targetClass = sf4.class;
        pf4 encodingMode = pf4.DEFAULT;
        ye4 encoderConfig = new ye4(1, encodingMode);
        pd3.p(pd3.k(targetClass, encoderConfig));
        Class<sf4> targetClass2 = sf4.class;
        pf4 encodingMode2 = pf4.DEFAULT;
        ye4 encoderConfig2 = new ye4(2, encodingMode2);
        pd3.p(pd3.k(targetClass2, encoderConfig2));
        Class<sf4> targetClass3 = sf4.class;
        pf4 encodingMode3 = pf4.DEFAULT;
        ye4 encoderConfig3 = new ye4(3, encodingMode3);
        pd3.p(pd3.k(targetClass3, encoderConfig3));
    }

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
}
