package unnamed;

public final class EncoderModule implements za1 {
   public static final EncoderModule INSTANCE = new EncoderModule();

   @Override
   public final void encode(Object value, Object context) {
      if (value == null) {
         EncodingContext encodingContext = (EncodingContext) context;
         throw null;
      }
      throw new ClassCastException();
   }

   static {
      EncoderRegistry.register(FieldProperties.of(ProtoFieldTag.class, new ProtoFieldDescriptor(1, EncodingMode.DEFAULT)));
      EncoderRegistry.register(FieldProperties.of(ProtoFieldTag.class, new ProtoFieldDescriptor(2, EncodingMode.DEFAULT)));
      EncoderRegistry.register(FieldProperties.of(ProtoFieldTag.class, new ProtoFieldDescriptor(3, EncodingMode.DEFAULT)));
      EncoderRegistry.register(FieldProperties.of(ProtoFieldTag.class, new ProtoFieldDescriptor(4, EncodingMode.DEFAULT)));
      EncoderRegistry.register(FieldProperties.of(ProtoFieldTag.class, new ProtoFieldDescriptor(5, EncodingMode.DEFAULT)));
   }
}
