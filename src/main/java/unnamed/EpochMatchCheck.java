/*
 * Zero-argument callback that reports whether the owner's attachGeneration still equals the epoch
 * captured at construction, giving a Boolean.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class EpochMatchCheck implements Function0 {
    public final int kind;
    public final SelfUpdatePlugin owner;
    public final long epoch;

    public EpochMatchCheck(SelfUpdatePlugin owner, long epoch, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.epoch = epoch;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        // Both branches compare the same values, so kind does not change the result.
        switch (kind) {
            case 0:
                return owner.attachGeneration == epoch;
            default:
                return owner.attachGeneration == epoch;
        }
    }
}
