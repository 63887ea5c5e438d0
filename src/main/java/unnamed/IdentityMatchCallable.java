package unnamed;

public final class IdentityMatchCallable implements uy0 {
    public final int kind;
    public final PhonePlugin owner;
    public final Object attachment;

    public IdentityMatchCallable(PhonePlugin phonePlugin, Object obj, int i) {
        this.kind = i;
        this.owner = phonePlugin;
        this.attachment = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PhonePlugin phonePlugin = this.owner;
                return Boolean.valueOf(phonePlugin.engineAttached && phonePlugin.sessionToken == this.attachment);
            default:
                PhonePlugin phonePlugin2 = this.owner;
                return Boolean.valueOf(phonePlugin2.engineAttached && phonePlugin2.sessionToken == this.attachment);
        }
    }
}
