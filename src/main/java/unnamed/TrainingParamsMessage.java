/*
 * Protobuf-lite message of tuning parameters, mostly floats with non-zero defaults from field
 * initializers, plus two int limits and a SubConfigMessage. Because the initializers also run for
 * the default instance built in the static block, that registered instance carries these defaults.
 * The method i answers the runtime's numbered requests.
 */
package unnamed;

public final class TrainingParamsMessage extends GeneratedMessageLite {
   private static final TrainingParamsMessage DEFAULT_INSTANCE;
   private int bitField0;
   /**
    * Initializers run for every new instance, including the default one and the fresh ones from
    * request 4, so each starts with these values rather than zero.
    */
   private float fractionA = 0.6F;
   private float fractionB = 0.5F;
   private float learningRate = 0.01F;
   private float decayRate = 0.2F;
   private float maxScale = 3.0F;
   private float ratioC = 0.75F;
   private float ratioD = 0.75F;
   private float ratioE = 0.25F;
   private float ratioF = 0.2F;
   private float ratioG = 0.4F;
   private int maxIterations = 10;
   private float minDelta = 0.05F;
   private SubConfigMessage subconfig;
   private int maxDepth = 3;

   static {
      TrainingParamsMessage defaultInstance = new TrainingParamsMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(TrainingParamsMessage.class, defaultInstance);
   }

   @Override
   public final Object i(int method, GeneratedMessageLite arg) {
      // The request number is shifted down by one, so request 1 returns the initialized flag 1, 3
      // the message info, 4 a new instance, 5 a GeneratedMessageBuilder, 6 the default instance,
      // and any other number returns null.
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 5:
         return DEFAULT_INSTANCE;
      case 2:
         return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});
      case 3:
         return new TrainingParamsMessage();
      case 4:
         return new GeneratedMessageBuilder(DEFAULT_INSTANCE);
      default:
         return null;
      }
   }
}
