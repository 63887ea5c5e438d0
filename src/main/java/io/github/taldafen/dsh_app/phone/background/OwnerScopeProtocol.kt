/*
 * Tags privileged-channel requests with ownerScopeVersion 1. It accepts a reply only when
 * OwnerScopeReply matches it to the owner, and strips the scope fields before returning it. first
 * opens a resource through BackgroundDisplayIo and routes the channel callback through guard.
 * release sends a release request and returns its ok flag.
 */
package io.github.taldafen.dsh_app.phone.background

import android.os.Bundle

import unnamed.Logger3

internal object OwnerScopeProtocol {
    private fun matches(owner: String, bundle: Bundle) = OwnerScopeReply.INSTANCE.matches(
        owner,
        bundle.get("ownerScopeVersion"),
        bundle.get("owner"),
    )

    fun execute(channel: PrivilegedChannel, owner: String, bundle: Bundle, callback: () -> Unit = {}): Bundle =
        response(owner, channel.execute(request(bundle), callback))

    fun first(
        io: BackgroundDisplayIo<PrivilegedChannel>,
        channel: PrivilegedChannel,
        bundle: Bundle,
        guard: (() -> Unit) -> Boolean = { it(); true },
    ): Bundle {
        fun accepted(reply: Bundle): Boolean? = OwnerScopeReply.INSTANCE.first(
            io.owner,
            reply.get("ownerScopeVersion"),
            reply.get("owner"),
            reply.get("scopeAccepted"),
            reply.get("ok"),
        )

        // The action given to the callback runs through guard. If guard returns false,
        // deviceUnavailable is passed to Logger3.fail.
        val raw = io.startResource<Bundle>(
            channel,
            { action: Any? ->
                channel.execute(request(bundle)) {
                    @Suppress("UNCHECKED_CAST")
                    if (!guard(action as () -> Unit)) Logger3.fail(Reasons.of("deviceUnavailable"))
                }
            },
            { accepted(it as Bundle) },
        )
        // A null result from accepted leads to scopeIdentityUnavailable being passed to
        // Logger3.fail.
        if (accepted(raw) == null) Logger3.fail(Reasons.of("scopeIdentityUnavailable"))
        return response(io.owner, raw)
    }

    /**
     * Works on a copy, so the caller's bundle is not modified.
     */
    fun request(bundle: Bundle) = Bundle(bundle).apply { putInt("ownerScopeVersion", 1) }

    fun response(owner: String, bundle: Bundle): Bundle = if (matches(owner, bundle)) {
        Bundle(bundle).apply {
            remove("ownerScopeVersion")
            remove("scopeAccepted")
        }
    } else {
        // error throws IllegalStateException with the reason as its message.
        error(Reasons.of("scopeIdentityUnavailable"))
    }

    /**
     * Returns true only when the reply's ok is the Boolean true. A missing or non-Boolean value
     * gives false.
     */
    fun release(channel: PrivilegedChannel, owner: String) = execute(
        channel,
        owner,
        Bundle().apply {
            putString("op", "release")
            putString("owner", owner)
            putInt("releaseReceipt", 1)
        },
    ).get("ok") == true
}
