/*
 * Names a hosted owner; maintenance holds for a probe or any target.
 */
package io.github.taldafen.dsh_app.phone.background

internal data class HostedScope(
    val owner: String,
    val probe: Boolean = false,
    val target: SelfCheckTargetRequest? = null,
) { val maintenance get() = probe || target != null }
