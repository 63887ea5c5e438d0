/*
 * Protobuf-lite message holding a ModelPartA, a ModelPartB and a FloatConfig with a presence bit
 * field. The static block creates the shared default instance and registers it, and i answers the
 * runtime's numbered requests.
 */
package unnamed;

public final class ModelMessage extends GeneratedMessageLite {
   private static final ModelMessage DEFAULT_INSTANCE;
   private int bitField0;
   private ModelPartA fieldA;
   private ModelPartB fieldB;
   private FloatConfig fieldC;

   static {
      ModelMessage defaultInstance = new ModelMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(ModelMessage.class, defaultInstance);
   }

   @Override
   public final Object i(int method, GeneratedMessageLite arg) {
      // The request number is shifted down by one, so request 1 returns the initialized flag 1, 3
      // the message info, 4 a new instance, 5 a ProtoWrapper3 builder, 6 the default instance, and
      // any other number returns null.
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 5:
         return DEFAULT_INSTANCE;
      case 2:
         return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
      case 3:
         return new ModelMessage();
      case 4:
         return new ProtoWrapper3(DEFAULT_INSTANCE);
      default:
         return null;
      }
   }
}
