/*
 * Message class with three scalar fields: scale, count and level. A single default instance is
 * registered when the class loads. dynamicMethod picks its action from a numeric code.
 */
package unnamed;

public final class GeneratedSettingsMessage extends LiteMessage {
   private static final GeneratedSettingsMessage DEFAULT_INSTANCE;
   private float scale;
   private int count;
   private int level;
   private byte memoizedIsInitialized;

   public GeneratedSettingsMessage() {
      // A value of 2 means the initialized state is not yet memoized.
      this.memoizedIsInitialized = 2;
   }

   @Override
   public final Object dynamicMethod(int methodToInvoke, LiteMessage arg0) {
      // Codes are shifted down by one. Code 1 returns the memoized byte. Code 2 and any code
      // outside 3–6 reach the default branch, which stores 1 if arg0 is non-null and 0 otherwise.
      switch (methodToInvoke - 1) {
         case 0:
            return memoizedIsInitialized;
         case 2:
            return new MessageLayoutInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
         case 3:
            return new GeneratedSettingsMessage();
         case 4:
            return new MessageWrapper(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
            return null;
      }
   }

   static {
      DEFAULT_INSTANCE = new GeneratedSettingsMessage();
      registerDefaultInstance(GeneratedSettingsMessage.class, DEFAULT_INSTANCE);
   }
}
