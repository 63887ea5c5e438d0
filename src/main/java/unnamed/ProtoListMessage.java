/*
 * Message type with one list field, zbd, which starts empty. Its static block registers a shared
 * default instance, which dispatch returns or builds on.
 */
package unnamed;

public final class ProtoListMessage extends MessageBase {
   private static final ProtoListMessage DEFAULT_INSTANCE = new ProtoListMessage();
   private MessageList zbd = MessageLists.EMPTY;

   @Override
   public final Object dispatch(int op, MessageBase message) {
      // Op codes start at 1: op 1 gives byte 1, op 3 the schema, op 4 a new instance, op 5 a
      // builder and op 6 the default instance.
      switch(op - 1) {
         case 0:
            return (byte)1;
         case 1:
            return null;
         case 2:
            Object[] fields = {"", ListValueMessage.class};
            return new SchemaInfo(DEFAULT_INSTANCE, "", fields);
         case 3:
            return new ProtoListMessage();
         case 4:
            return new ProtoListMessageBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }

   static {
      MessageBase.registerDefault(ProtoListMessage.class, DEFAULT_INSTANCE);
   }
}
