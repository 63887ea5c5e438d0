/*
 * Encoder for EncodedRecord whose static block registers four proto field descriptors through
 * EncoderRegistry3 when the class is loaded. They are numbered 1 to 4, all with Priority2.DEFAULT.
 * encode does no encoding: a null instance casts the context and then throws NullPointerException,
 * and any other instance throws ClassCastException.
 */
package unnamed;

public final class QuadEncoderRegistrar implements ObjectEncoder {
   public static final QuadEncoderRegistrar INSTANCE = new QuadEncoderRegistrar();

   @Override
   public final void encode(Object instance, Object context) {
      // Null is rejected after the context cast; any other instance is of the wrong type.
      if (instance == null) {
         EncoderContext encoderContext = (EncoderContext)context;
         throw null;
      }
      throw new ClassCastException();
   }

   static {
      // Descriptors are registered in field-number order, one call per field.
      EncoderRegistry3.register(EncoderRegistry3.ofProto(EncodedRecord.class, new EncodingConfig2(1, Priority2.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.ofProto(EncodedRecord.class, new EncodingConfig2(2, Priority2.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.ofProto(EncodedRecord.class, new EncodingConfig2(3, Priority2.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.ofProto(EncodedRecord.class, new EncodingConfig2(4, Priority2.DEFAULT)));
   }
}
