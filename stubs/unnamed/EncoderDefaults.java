package unnamed;

/**
 * Stands in for the defaults of Firebase encoders' JSON data encoder builder: the fallback encoder
 * used for a type that has no encoder, which fails naming the type.
 */
public final class EncoderDefaults {
    public static final DecisionEncoder FALLBACK = MultiKindEncoder.ENCODER_KIND_0;

    private EncoderDefaults() {
    }
}
