/*
 * Function0 that, when invoked, runs one of two static AdbChannel operations on the held channel,
 * chosen by kind.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import io.github.taldafen.dsh_app.phone.background.AdbChannel;

public final class AdbChannelSupplier implements Function0 {

  public final int kind;
  public final AdbChannel channel;

  public AdbChannelSupplier(AdbChannel channel, int i) {
    this.kind=i;
    this.channel=channel;
  }

  @Override
  public final Object invoke() {
    AdbChannel channel = this.channel;
    switch (this.kind) {
      case 0:
        return AdbChannel.closeStream(channel);
      // Every kind other than 0 connects, not just 1.
      default:
        return AdbChannel.connectStream(channel);
    }
  }
}
