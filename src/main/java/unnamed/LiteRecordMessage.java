/*
 * Defines a message type with four private fields and one shared default instance, which is
 * registered with its base type when the class loads.
 */
package unnamed;

public final class LiteRecordMessage extends ja3 {
   private static final LiteRecordMessage DEFAULT_INSTANCE = new LiteRecordMessage();
   private int zbd;
   private SubMessage zbe;
   private double zbf;
   private boolean zbg;

   static {
      ja3.d(LiteRecordMessage.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object i(int method, ja3 other) {
      // Subtracting 1 maps codes 1, 3, 4, 5 and 6 to the cases below; code 2 and any other value
      // return null.
      switch(method - 1) {
      case 0:
         return (byte) 1;
      case 2:
         Object[] objects = new Object[]{"", "", "", ""};
         LiteRecordMessage instance = DEFAULT_INSTANCE;
         return new gb3(instance, "", objects);
      case 3:
         return new LiteRecordMessage();
      case 4:
         return new MessageWrapper(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      default:
         return null;
      }
   }

   public LiteRecordMessage() {
   }
}
