/*
 * Supplies one of three container services chosen by kind: 0 gives state, 1 gives channel, and any
 * other value gives session. Each invoke calls the supplier's get() again.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ServiceProvider implements Function0 {
    public final int kind;
    public final ServiceContainer container;

    public ServiceProvider(ServiceContainer container, int i) {
        this.kind = i;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ServiceContainer container = this.container;
        switch (kind) {
            case 0:
                // Fails with ClassCastException if the supplier returns some other type.
                return (CallState) container.stateSupplier.get();

            case 1:
                return (ChannelHolder) container.channelSupplier.get();

            default:
                return (SessionHandle) container.sessionSupplier.get();
        }
    }
}
