/*
 * Message type holding an int bit field, a name, a ratio that starts at 1.0 and a list of items.
 * Its one dispatch method, i, answers numbered framework requests with the initialized flag,
 * message info, new instances or the shared default.
 */
package unnamed;

public final class ConfigMessage6 extends GeneratedMessageLite {
   private static final ConfigMessage6 DEFAULT_INSTANCE;
   private int bits;
   private String name = "";
   private double ratio = 1.0;
   private SizedList items;

   static {
      // The default instance is built once at class load and registered with the base class under
      // this class before any request can reach i.
      ConfigMessage6 instance = new ConfigMessage6();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.d(ConfigMessage6.class, instance);
   }

   /**
    * Items start as the shared empty list, so a fresh message has no items.
    */
   public ConfigMessage6() {
      ProtoArrayList empty = ProtoArrayList.EMPTY;
      this.items = empty;
   }

   @Override
   public final Object i(int method, GeneratedMessageLite message) {
      byte initialized = (byte)1;
      // Request numbers are one-based and shifted down by one. So 1 gives the initialized flag, 3
      // the message info built from the default, 4 a new instance, 5 a wrapper around the default
      // and 6 the default itself. Anything else, 2 included, gives null.
      method += -1;
      if (method != 0) {
         if (method != 2) {
            if (method != 3) {
               if (method != 4) {
                  return method != 5 ? null : DEFAULT_INSTANCE;
               } else {
                  return new ProtoWrapper5(DEFAULT_INSTANCE);
               }
            } else {
               return new ConfigMessage6();
            }
         } else {
            Object[] fields = new Object[]{"", "", "", ""};
            ConfigMessage6 instance = DEFAULT_INSTANCE;
            return new ProtoMessageInfo(instance, "", fields);
         }
      } else {
         return (byte)initialized;
      }
   }
}
