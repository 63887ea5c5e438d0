/*
 * Pairs an identity with its source file and last update time.
 */
package io.github.taldafen.dsh_app.update.privileged

import java.io.File

data class SelfUpdateInstalled(
    val identity: SelfUpdateIdentity,
    val source: File,
    val lastUpdateTime: Long,
)
