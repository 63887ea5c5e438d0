/*
 * Wraps an OptionConverter and exposes it as the Config; declares a List option for stream-sharing
 * capture types defaulting to null.
 */
package unnamed;

import java.util.List;

public final class StreamSharingConfig implements kk3, ConfigProvider, TypedConfig {
   public static final Option CAPTURE_TYPES_OPTION = new Option("camerax.core.streamSharing.captureTypes", List.class, (Object)null);
   public final OptionConverter config;

   public StreamSharingConfig(OptionConverter config) {
      this.config = config;
   }

   @Override
   public Config getConfig() {
      return this.config;
   }

}
