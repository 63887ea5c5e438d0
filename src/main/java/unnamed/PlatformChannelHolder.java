/*
 * Builds a Dispatcher that uses the shared JSON codec. The constructor taking a DartExecutor binds
 * it to "flutter/system", and the one taking a BinaryMessenger binds it to "flutter/keyevent".
 */
package unnamed;

public final class PlatformChannelHolder {
    public final Dispatcher channel;

    public PlatformChannelHolder(DartExecutor messenger) {
        this.channel = new Dispatcher(2, messenger, JsonCodec2.instance, null, "flutter/system");
    }

    public PlatformChannelHolder(BinaryMessenger binaryMessenger) {
        this.channel = new Dispatcher(2, binaryMessenger, JsonCodec2.instance, null, "flutter/keyevent");
    }
}
