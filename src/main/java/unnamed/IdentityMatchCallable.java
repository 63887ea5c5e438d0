/*
 * Reports whether an owner still has an engine attached and still holds the same session token as
 * the stored attachment.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class IdentityMatchCallable implements Function0 {
    public final int kind;
    public final KeepStateOwner owner;
    public final Object attachment;

    public IdentityMatchCallable(KeepStateOwner phonePlugin, Object obj, int i) {
        this.kind = i;
        this.owner = phonePlugin;
        this.attachment = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                KeepStateOwner phonePlugin = this.owner;
                // The token is compared by reference, so an equal but distinct object yields
                // false; kind 1 and any other kind run the same check.
                return Boolean.valueOf(phonePlugin.engineAttached && phonePlugin.sessionToken == this.attachment);
            default:
                KeepStateOwner phonePlugin2 = this.owner;
                return Boolean.valueOf(phonePlugin2.engineAttached && phonePlugin2.sessionToken == this.attachment);
        }
    }
}
