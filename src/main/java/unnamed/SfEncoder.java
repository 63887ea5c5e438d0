/*
 * A single shared decision encoder whose class initializer registers three field descriptors for
 * SfMessage, numbered 1, 2 and 3, each with Priority2.DEFAULT. The registration runs once, when
 * the class is first initialized.
 */
package unnamed;

public final class SfEncoder implements DecisionEncoder {
   public static final SfEncoder instance = new SfEncoder();

   static {
      FieldDescriptors.register(FieldDescriptors.describe(SfMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
      FieldDescriptors.register(FieldDescriptors.describe(SfMessage.class, new EncodingConfig2(2, Priority2.DEFAULT)));
      FieldDescriptors.register(FieldDescriptors.describe(SfMessage.class, new EncodingConfig2(3, Priority2.DEFAULT)));
   }

   @Override
   public final void encode(Object plugin, Object call) {
      if (plugin == null) {
         EncoderContext result = (EncoderContext)call;
         throw null;
      }
      throw new ClassCastException();
   }
}
