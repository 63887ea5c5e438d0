/*
 * Turns a key/value message into a release command, returning null on any mismatch. `parse`
 * requires exactly seven keys, op "release" and the three flag keys equal to 1. It then requires
 * owner, run and nonce to be strings that pass `TargetIdentifiers.isValid`.
 */
package io.github.taldafen.dsh_app.phone.background

import unnamed.TargetIdentifiers

data class SelfCheckTargetRelease(
    val owner: String,
    val run: String,
    val nonce: String,
) {
    companion object {
        fun parse(keys: Set<String>, value: (String) -> Any?): SelfCheckTargetRelease? =
            if (keys == setOf("op", "owner", "releaseReceipt", "selfCheckTargetC2Version", "selfCheckFinalMain", "targetRun", "releaseNonce") &&
                value("op") == "release" &&
                listOf("releaseReceipt", "selfCheckTargetC2Version", "selfCheckFinalMain").all { key -> value(key) == 1 }) {
                val owner = value("owner") as? String ?: return null
                val run = value("targetRun") as? String ?: return null
                val nonce = value("releaseNonce") as? String ?: return null
                // All three identifiers must pass; if any one fails, the result is null.
                if (TargetIdentifiers.isValid(owner) && TargetIdentifiers.isValid(run) && TargetIdentifiers.isValid(nonce))
                    SelfCheckTargetRelease(owner, run, nonce)
                else null
            } else null
    }
}
