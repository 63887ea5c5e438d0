/*
 * Registers eight tagged field encodings for MessageRecord in EncoderRegistry3 when the class
 * loads, and exposes a singleton DecisionEncoder whose encode throws for every input.
 */
package unnamed;

public final class MessageRecordEncoderRegistrar implements DecisionEncoder {
   public static final MessageRecordEncoderRegistrar INSTANCE = new MessageRecordEncoderRegistrar();


   static {
      // Tags 1 through 8 are registered in ascending order, each with the default field encoding
      // mode.
      EncoderRegistry3.register(EncoderRegistry3.describeTagged(MessageRecord.class, new EncodingConfig2(1, FieldEncodingMode.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.describeTagged(MessageRecord.class, new EncodingConfig2(2, FieldEncodingMode.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.describeTagged(MessageRecord.class, new EncodingConfig2(3, FieldEncodingMode.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.describeTagged(MessageRecord.class, new EncodingConfig2(4, FieldEncodingMode.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.describeTagged(MessageRecord.class, new EncodingConfig2(5, FieldEncodingMode.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.describeTagged(MessageRecord.class, new EncodingConfig2(6, FieldEncodingMode.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.describeTagged(MessageRecord.class, new EncodingConfig2(7, FieldEncodingMode.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.describeTagged(MessageRecord.class, new EncodingConfig2(8, FieldEncodingMode.DEFAULT)));
   }

   @Override
   public final void encode(Object value, Object context) {
      // A null value throws a NullPointerException through throw null; any other value throws a
      // ClassCastException.
      if(value == null) {
         EncoderContext encoderContext = (EncoderContext)context;
         throw null;
      }
      throw new ClassCastException();
   }

}
