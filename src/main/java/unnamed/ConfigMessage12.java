/*
 * Message type with a title, a description, an expiry submessage, a message list, a number list
 * and an enabled flag that starts true. dynamicMethod dispatches on a numeric code to return the
 * memoized initialization byte, schema info, a new instance, a ProtoWrapperImpl over the default,
 * or the shared default. The static block builds that default and registers it with
 * GeneratedMessage2.
 */
package unnamed;

public final class ConfigMessage12 extends GeneratedMessage2 implements ConfigMessageOrBuilder {
   private static final ConfigMessage12 DEFAULT_INSTANCE;
   private int bitField0;
   private String title_;
   private String description_;
   private ConfigDetails expiry_;
   private MessageList items_;
   private NumberList values_;
   private boolean enabled_;
   private byte memoizedIsInitialized;

   public ConfigMessage12() {
      // 2 is distinct from the 0 or 1 that the default branch of dynamicMethod stores.
      this.memoizedIsInitialized = 2;
      this.items_ = MessageArrayList.EMPTY;
      this.values_ = NumberArrayList.EMPTY;
      this.enabled_ = true;
      this.title_ = "";
      this.description_ = "";
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessage2 argument) {
      // Codes are shifted down by one: code 1 gives the memo byte, 3 schema info, 4 a new
      // instance, 5 a wrapper and 6 the default; code 2 and any other code fall to default and set
      // the memo.
      switch(method - 1) {
      case 0:
         return Byte.valueOf(this.memoizedIsInitialized);
      case 2:
         Object[] objects = new Object[]{"", "", "", "", "", "", ""};
         return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
      case 3:
         return new ConfigMessage12();
      case 4:
         return new ProtoWrapperImpl(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      default:
         // A null argument stores 0, and any other argument stores 1.
         this.memoizedIsInitialized = argument == null ? (byte)0 : (byte)1;
         return null;
      }
   }

   static {
      // The default must exist before registration, since codes 3, 5 and 6 read DEFAULT_INSTANCE.
      ConfigMessage12 instance = new ConfigMessage12();
      DEFAULT_INSTANCE = instance;
      GeneratedMessage2.registerDefault(ConfigMessage12.class, instance);
   }
}
