/*
 * Answers a release request for one hosted owner. reply() returns null unless the bundle matches
 * exactly what is expected. Otherwise it builds a receipt saying either that the owner was never
 * created or that it was released with an empty task scope, plus the final target state when there
 * is a target.
 */
package io.github.taldafen.dsh_app.phone.background

import android.os.Bundle

internal data class HostedRelease(
    val owner: String,
    val neverCreated: Boolean,
    val target: SelfCheckTargetCompletion?,
) {
    fun reply(request: Bundle): Bundle? {
        val target = target
        if (target != null) {
            // With a target, the parsed release must equal the target's stored request.
            if (SelfCheckTargetRelease.parse(
                    request.keySet(),
                    { key: String -> request.get(key) },
                ) != target.request
            ) return null
        } else {
            val releaseKeys = setOf("op", "owner", "releaseReceipt")
            // Without a target, the bundle must hold exactly these three keys, and releaseReceipt
            // must be the Int 1.
            if (request.keySet() != releaseKeys ||
                request.get("releaseReceipt") != 1 ||
                request.get("owner") != owner ||
                request.get("op") != "release"
            ) return null
        }
        return Bundle().apply {
            putBoolean("ok", true); putString("owner", owner); putInt("releaseReceipt", 1)
            if (neverCreated) putBoolean("neverCreated", true)
            else { putBoolean("released", true); putBoolean("taskScopeEmpty", true) }
            target?.let {
                putInt("selfCheckTargetC2Version", 1)
                putString("targetRun", it.request.run)
                putString("releaseNonce", it.request.nonce)
                putString("finalMainVector", it.main.vector.wire)
                putString("finalGlobalFocus", it.main.focus.wire)
            }
        }
    }
}
