/*
 * Value holding a pending update's state, version, expected hash, signers and size.
 */
package io.github.taldafen.dsh_app.update.privileged

data class SelfUpdatePending(
    val state: String,
    val versionCode: Long,
    val sha256: String?,
    val signers: Set<String>,
    val size: Long,
    val verifiedLastUpdateTime: Long = 0,
)
