/*
 * Defers one of two exchanges on a channel with a bundle until it is invoked. Mode 0 runs the
 * calls exchange, and any other mode value runs the try-execute exchange. Both pass the stored
 * channel and bundle through unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.os.Bundle;

import io.github.taldafen.dsh_app.phone.background.AdbChannel;

public final class AdbChannelTask implements Function0 {
    public final int mode;
    public final AdbChannel channel;
    public final Bundle arguments;

    public AdbChannelTask(AdbChannel adbChannelServer, Bundle bundle, int i) {
        this.mode = i;
        this.channel = adbChannelServer;
        this.arguments = bundle;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;

        Bundle bundle = this.arguments;
        AdbChannel adbChannelServer = this.channel;

        switch (i) {
            case 0:
                return AdbChannel.exchangeForCalls(adbChannelServer, bundle);
        }

        return AdbChannel.exchangeForTryExecute(adbChannelServer, bundle);
    }
}
