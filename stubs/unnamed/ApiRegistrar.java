// Stands in for the Pigeon API registrar of the webview_flutter plug-in (outside code, from pub): the
// messenger its Flutter APIs send on, its instance manager and its codec.
package unnamed;

public final class ApiRegistrar {
    public final Object messenger;
    public final Object instanceManager;

    public ApiRegistrar(BinaryMessenger messenger, NativeInstanceRegistry instanceManager) {
        this.messenger = messenger;
        this.instanceManager = instanceManager;
    }

    public MessageCodec codec() {
        return StandardMessageCodec.INSTANCE;
    }
}
