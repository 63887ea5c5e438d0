// Stands in for Flutter's embedding role io.flutter.embedding.engine.systemchannels.PlatformChannel:
// the flutter/platform method channel that system chrome changes are reported on.
package unnamed;

public final class SystemChromeChannel {
    public final MethodChannel sender;

    public SystemChromeChannel(MethodChannel sender) {
        this.sender = sender;
    }
}
