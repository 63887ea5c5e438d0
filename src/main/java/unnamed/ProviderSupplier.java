/*
 * Supplier over a ProviderHolder: kind 0 yields first.get(), kind 1 yields second.get(), and any
 * other kind yields third.get(). get is called on every invoke, and nothing is stored here.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ProviderSupplier implements Function0 {
    public final int kind;
    public final ProviderHolder provider;

    public ProviderSupplier(ProviderHolder provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ProviderHolder holder = this.provider;
        switch (kind) {
            case 0:
                return holder.first.get();
            case 1:
                return holder.second.get();
            default:
                return holder.third.get();
        }
    }
}
