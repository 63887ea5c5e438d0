/*
 * Encoder singleton whose class initializer registers one descriptor for ConfigMessage10, field
 * number 1, with the default policy. encode throws on every call: NullPointerException for null,
 * ClassCastException otherwise.
 */
package unnamed;

public final class SingleProtoEncoder implements DecisionEncoder {
   public static final SingleProtoEncoder INSTANCE = new SingleProtoEncoder();

   static {
      EncoderRegistry3.descriptor(EncoderRegistry3.property(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
   }

   @Override
   public final void encode(Object value, Object context) {
      if(value == null) {
         EncoderContext encoderContext = (EncoderContext)context;
         throw null;
      } else {
         throw new ClassCastException();
      }
   }
}
