/*
 * Checks, under the runner's lock, whether an OCR request is still valid, and returns the answer
 * as a Boolean. Kind 0 also claims a valid request by marking it in flight within the same locked
 * section, so no other thread can see it as valid and still unclaimed in between. Any other kind
 * only reads the check.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ConditionalCheckTask implements Function0 {
    public final int kind;
    public final OcrTaskRunner runner;
    public final OcrRequest request;

    public ConditionalCheckTask(OcrTaskRunner ocrTaskRunner, OcrRequest ocrRequest, int i) {
        this.kind = i;
        this.runner = ocrTaskRunner;
        this.request = ocrRequest;
    }

    @Override
    public final Object invoke() {
        boolean claim;
        boolean isRequestValid;
        switch (this.kind) {
            case 0:
                OcrTaskRunner ocrTaskRunner = this.runner;
                OcrRequest ocrRequest = this.request;
                synchronized (ocrTaskRunner.lock) {
                    if (!ocrTaskRunner.isRequestValid(ocrRequest)) {
                        claim = false;
                    } else {
                        ocrRequest.inFlight = true;
                        claim = true;
                    }
                    isRequestValid = claim;
                }
                return Boolean.valueOf(isRequestValid);
            default:
                OcrTaskRunner ocrTaskRunner2 = this.runner;
                OcrRequest ocrRequest2 = this.request;
                synchronized (ocrTaskRunner2.lock) {
                    // The answer reflects validity at the moment the lock was held and may change
                    // once the lock is released.
                    isRequestValid = ocrTaskRunner2.isRequestValid(ocrRequest2);
                }
                return Boolean.valueOf(isRequestValid);
        }
    }
}
