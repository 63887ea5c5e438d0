/*
 * Registers three numbered field encoders for ConfigEntity in EncoderRegistry3 when the class
 * loads, and exposes a singleton DecisionEncoder.
 */
package unnamed;

public final class HeaderEncoderRegistrar implements DecisionEncoder {
   public static final HeaderEncoderRegistrar INSTANCE = new HeaderEncoderRegistrar();


   static {
      EncoderRegistry3.register(EncoderRegistry3.describe(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.describe(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.describe(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
   }

   @Override
   public final void encode(Object value, Object context) {
      // encode throws for every input: a NullPointerException for a null value and a
      // ClassCastException otherwise.
      if(value == null) {
         EncoderContext encoderContext = (EncoderContext)context;
         throw null;
      }
      throw new ClassCastException();
   }

}
