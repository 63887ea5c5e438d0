package unnamed;

public final class ConfigEntityEncoderRegistrar implements ObjectEncoder {
   public static final ConfigEntityEncoderRegistrar INSTANCE = new ConfigEntityEncoderRegistrar();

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
      EncoderRegistry3.register(EncoderRegistry3.ofField(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
      EncoderRegistry3.register(EncoderRegistry3.ofField(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
   }
}
