/*
 * Message with a repeated rules field of RuleEntry; its single default instance is created and
 * registered with GeneratedMessage2 when the class loads.
 */
package unnamed;

public final class ProtoMessage9 extends GeneratedMessage2 implements MessageContract {
   private static final ProtoMessage9 DEFAULT_INSTANCE;
   private IndexedList rules_ = Defaults4.EMPTY_LIST;

   static {
      ProtoMessage9 instance = new ProtoMessage9();
      DEFAULT_INSTANCE = instance;
      GeneratedMessage2.registerDefaultInstance(ProtoMessage9.class, instance);
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessage2 arg1) {
      // Codes are shifted down by one: code 1 returns byte 1, 3 returns layout info, 4 a new
      // instance, 5 a wrapper around the default and 6 the default itself; codes 2 and any others
      // give null.
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 1:
      default:
         return null;
      case 2:
         Object[] objects = new Object[]{"", RuleEntry.class};
         ProtoMessage9 defaultInstance = DEFAULT_INSTANCE;
         return new MessageLayoutInfo(defaultInstance, "", objects);
      case 3:
         return new ProtoMessage9();
      case 4:
         return new ProtoWrapper2(1, DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      }
   }
}
