/*
 * Exposes one shared DecisionEncoder instance and, when the class loads, registers five encoding
 * configurations for ConfigMessage10, numbered 1 to 5, all with the default policy.
 */
package unnamed;

public final class EncoderModule implements DecisionEncoder {
   public static final EncoderModule INSTANCE = new EncoderModule();

   @Override
   public final void encode(Object value, Object context) {
      if (value == null) {
         EncoderContext encodingContext = (EncoderContext) context;
         throw null;
      }
      throw new ClassCastException();
   }

   static {
      // Static initializers run in text order, so INSTANCE already exists when this block runs;
      // each call pairs ConfigMessage10 with one numbered config.
      EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(5, EncodingPolicy.DEFAULT)));
   }
}
