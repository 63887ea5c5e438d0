/*
 * Lite message type with two ints, two floats and a string, whose dynamicMethod answers numbered
 * requests from the message runtime.
 */
package unnamed;

public final class ProtoMessage6 extends GeneratedMessageLite {
   private static final ProtoMessage6 DEFAULT_INSTANCE = new ProtoMessage6();
   private int flags;
   private int count;
   private float scale;
   private float offset;
   private String name = "";

   static {
      // Registers the default instance when the class loads, so the runtime can look it up by
      // class.
      GeneratedMessageLite.registerDefaultInstance(ProtoMessage6.class, DEFAULT_INSTANCE);
   }

   /**
    * Code 1 yields byte 1, code 3 message info over DEFAULT_INSTANCE, 4 a new empty message, 5 a
    * ProtoWrapper5 around the default, 6 the default, and others null.
    */
   @Override
   public Object dynamicMethod(int method, GeneratedMessageLite other) {
      switch (method) {
         case 1:
            return (byte)1;
         case 3:
            Object[] fields = new Object[]{"", "", "", "", ""};
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", fields);
         case 4:
            return new ProtoMessage6();
         case 5:
            return new ProtoWrapper5(DEFAULT_INSTANCE);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }
}
