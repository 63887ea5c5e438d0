/*
 * Encoder singleton whose class initializer registers four descriptors for ConfigMessage10, field
 * numbers 1 to 4, all with the default policy. Its encode method throws in both branches:
 * NullPointerException from throw null when the value is null, ClassCastException otherwise.
 */
package unnamed;

public final class ProtoEncoders implements DecisionEncoder {
   public static final ProtoEncoders INSTANCE = new ProtoEncoders();

   static {
      // The registrations run once, when the class is first initialized, before INSTANCE can be
      // used.
      EncoderRegistry3.descriptor(EncoderRegistry3.property(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
      EncoderRegistry3.descriptor(EncoderRegistry3.property(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
      EncoderRegistry3.descriptor(EncoderRegistry3.property(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
      EncoderRegistry3.descriptor(EncoderRegistry3.property(ConfigMessage10.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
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
