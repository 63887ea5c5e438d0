/*
 * Registers four descriptors with EncoderRegistry3 when the class loads, one for SfMessage under
 * each EncodingConfig2 number from 1 to 4 in DEFAULT mode. It also exposes a shared INSTANCE whose
 * encode never returns normally.
 */
package unnamed;

public final class EncoderRegistrar implements DecisionEncoder {
    public static final EncoderRegistrar INSTANCE = new EncoderRegistrar();

    // 番号 1〜4 の EncodingConfig2 それぞれについて記述を作る
    static {
        EncoderRegistry3.build( EncoderRegistry3.property( SfMessage.class, new EncodingConfig2( 1, EncodingMode.DEFAULT ) ) );
        EncoderRegistry3.build( EncoderRegistry3.property( SfMessage.class, new EncodingConfig2( 2, EncodingMode.DEFAULT ) ) );
        EncoderRegistry3.build( EncoderRegistry3.property( SfMessage.class, new EncodingConfig2( 3, EncodingMode.DEFAULT ) ) );
        EncoderRegistry3.build( EncoderRegistry3.property( SfMessage.class, new EncodingConfig2( 4, EncodingMode.DEFAULT ) ) );
    }

    @Override
    public final void encode(Object obj, Object dataEncoder) {
        // A null obj raises a NullPointerException through throw null, once dataEncoder is cast to
        // EncoderContext. Any non-null obj raises ClassCastException.
        if (obj == null) {
            EncoderContext context = (EncoderContext) dataEncoder;
            throw null;
        }
        throw new ClassCastException();
    }
}
