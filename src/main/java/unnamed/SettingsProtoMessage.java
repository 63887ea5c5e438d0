/*
 * Message type with an int field and a string field that defaults to empty, registered with a
 * shared default instance when the class loads. Dispatch answers requests by number: 1 gives byte
 * 1, 3 the message info, 4 a new instance, 5 a factory over the default, 6 the default, and any
 * other number null.
 */
package unnamed;

public final class SettingsProtoMessage extends GeneratedMessageLite {
   private static final SettingsProtoMessage DEFAULT_INSTANCE = new SettingsProtoMessage();
   // Field names are resolved reflectively through the message info.
   private int zbd;
   private String zbe = "";

   static {
      GeneratedMessageLite.registerDefaultInstance(SettingsProtoMessage.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dispatch(int method, GeneratedMessageLite message) {
      // Shifts method to a zero-based index; e.g. method 3 becomes 2 and selects the message info
      // branch.
      int index = method - 1;

      if (index != 0) {
         
         if (index == 2) {
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
         } else if (index != 3) {
            if (index == 4) {
               return new ProtoDefaultFactory(DEFAULT_INSTANCE);
            } else if (index != 5) {
               return null;
            } else {
               return DEFAULT_INSTANCE;
            }
         } else {
            return new SettingsProtoMessage();
         }
      } else {
         return Byte.valueOf((byte)1);
      }
   }
}
