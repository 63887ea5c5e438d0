/*
 * Protobuf-lite message holding two doubles, a StatusMessage4 sub-message and a presence bit
 * field; the static block creates the shared default instance and registers it, and i answers the
 * runtime's numbered requests.
 */
package unnamed;

public final class CoefficientsMessage extends GeneratedMessageLite {
   private static final CoefficientsMessage DEFAULT_INSTANCE;
   private int bitField0;
   private double valueA;
   private double valueB;
   private StatusMessage4 subfield;

   static {
      CoefficientsMessage defaultInstance = new CoefficientsMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(CoefficientsMessage.class, defaultInstance);
   }

   @Override
   public final Object i(int method, GeneratedMessageLite arg) {
      // The request number is shifted down by one, so request 1 returns the initialized flag 1, 3
      // the message info, 4 a new instance, 5 a LiteBuilder, 6 the default instance, and any other
      // number returns null.
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 5:
         return DEFAULT_INSTANCE;
      case 2:
         return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
      case 3:
         return new CoefficientsMessage();
      case 4:
         return new LiteBuilder(DEFAULT_INSTANCE);
      default:
         return null;
      }
   }
}
