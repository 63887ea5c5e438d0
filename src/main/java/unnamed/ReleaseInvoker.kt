/*
 * Adapts a release step to a single-argument function. The constructor used decides what the
 * argument must be. On the kind-0 path, a task goes to ReleaseGuard.runIfCurrent together with the
 * shared ReleaseContext. On the kind-1 path, a Bundle request is built and executed through
 * OwnerScopeProtocol on the given channel; for TARGET_C2, the response fields are then passed to
 * the context's recorder while holding the guard's lock.
 */
package unnamed

import android.os.Bundle
import io.github.taldafen.dsh_app.phone.background.OwnerScopeProtocol
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel

// Kind 0 runs a task through the release guard; kind 1 sends a release request over a
// PrivilegedChannel and records the receipt for TARGET_C2 releases.
class ReleaseInvoker private constructor(
    val kind: Int,
    val guard: ReleaseGuard,
    val state: ReleaseContext,
) : (Any?) -> Any {

    /** kind 0: runs a task through the guard. */
    constructor(guard: ReleaseGuard, state: ReleaseContext) : this(0, guard, state)

    /** kind 1: sends a release request over a privileged channel. */
    constructor(state: ReleaseContext, guard: ReleaseGuard) : this(1, guard, state)

    /**
     * The argument must match kind: a Task2 for kind 0 and a PrivilegedChannel for kind 1,
     * otherwise the cast throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any {
        if (kind == 0) {
            val task = p1 as Task2<*>
            // The type argument of Task2 is not checked at runtime, so the cast to Task2<Boolean>
            // always succeeds.
            @Suppress("UNCHECKED_CAST")
            return guard.runIfCurrent(state, task as Task2<Boolean>)
        }

        val channel = p1 as PrivilegedChannel
        val protocol = OwnerScopeProtocol
        // A null ownerScope throws IllegalStateException here, before any request is sent.
        val owner = checkNotNull(state.ownerScope).owner
        val bundle = Bundle()
        bundle.putString("op", "release")
        bundle.putString("owner", checkNotNull(state.ownerScope).owner)
        bundle.putInt("releaseReceipt", 1)
        // TARGET_C2 requests also need targetRun and releaseNonce, so null values stop the call
        // before execute.
        if (state.target == ReleaseTarget.TARGET_C2) {
            bundle.putInt("selfCheckTargetC2Version", 1)
            bundle.putInt("selfCheckFinalMain", 1)
            bundle.putString("targetRun", checkNotNull(state.targetRun))
            bundle.putString("releaseNonce", checkNotNull(state.releaseNonce))
        }

        val result = protocol.execute(channel, owner, bundle)
        // Only a Boolean true under "ok" counts as success; a missing key or any other value gives
        // false.
        val ok = result.get("ok") == true
        if (ok && state.target == ReleaseTarget.TARGET_C2) {
            try {
                // The context fields are re-read inside guard.lock, so recording does not
                // interleave with other code that holds this lock.
                synchronized(guard.lock) {
                    val recorder = state.recorder
                    val currentOwner = checkNotNull(state.ownerScope).owner
                    val runId = checkNotNull(state.targetRun)
                    val nonce = checkNotNull(state.releaseNonce)
                    recorder.applyOcrResult(
                        currentOwner,
                        runId,
                        nonce,
                        result.get("owner"),
                        result.get("targetRun"),
                        result.get("releaseNonce"),
                        result.get("selfCheckTargetC2Version"),
                        result.get("ok"),
                        result.get("error"),
                        result.get("finalMainVector"),
                        result.get("finalGlobalFocus"),
                    )
                }
            } catch (exception: Exception) {
                // Record the release without a receipt when reading it failed.
                synchronized(guard.lock) {
                    // This second call can throw too, and that exception escapes invoke.
                    state.recorder.applyOcrResult(
                        checkNotNull(state.ownerScope).owner,
                        checkNotNull(state.targetRun),
                        checkNotNull(state.releaseNonce),
                        null, null, null, null, null, null, null, null,
                    )
                }
            }
        }
        // The protocol's success flag is returned even when recording fell back to null fields.
        return ok
    }
}
