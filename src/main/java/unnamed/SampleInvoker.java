package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A zero-argument function that captures a bridge and a sample time, and on each call returns
 * CompanionScreenBridge.canCapture for them. The constructor passes reference metadata to its
 * base.
 */
public final class SampleInvoker extends FunctionReferenceBase implements Function0 {
    public final int kind;
    public final CompanionScreenBridge bridge;
    /**
     * Passed unchanged on every invoke.
     */
    public final long sampleTimeMs;

    public SampleInvoker(CompanionScreenBridge bridge, long sampleTimeMs, int kind) {
        super(0, ConstantsHolder.class, "live", "sample$live(Lio/github/exampleuser/dsh_app/phone/CompanionScreenBridge;J)Z", 0);
        this.kind = kind;
        this.bridge = bridge;
        this.sampleTimeMs = sampleTimeMs;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return CompanionScreenBridge.canCapture(this.bridge, this.sampleTimeMs);
    }
}
