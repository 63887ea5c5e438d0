/*
 * Holds an app's package name, version, signer set and signer history, with the history defaulting
 * to the current signers.
 */
package io.github.taldafen.dsh_app.update.privileged

data class SelfUpdateIdentity(
    val packageName: String,
    val versionCode: Long,
    val versionName: String?,
    val signers: Set<String>,
    val signerHistory: Set<String> = signers,
)
