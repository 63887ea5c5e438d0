/*
 * Decides what became of a prepared update by comparing its pending record with the installed
 * package, the observed APK size and hash, and the last update time. canReuseInstalled accepts an
 * earlier verified install without rehashing. state tries that shortcut only when no hash was
 * observed, then falls through stricter checks in a fixed order.
 */
package io.github.taldafen.dsh_app.update.privileged

internal object SelfUpdateRecovery {
    /**
     * Every condition must hold; a nonpositive verifiedLastUpdateTime or size, a null time or a
     * null sha256 all refuse reuse. Wrapping the pending signers in an identity applies
     * sameSigner's rule against empty lists.
     */
    fun canReuseInstalled(
        pending: SelfUpdatePending,
        installed: SelfUpdateIdentity,
        observedSize: Long?,
        lastUpdateTime: Long?,
    ): Boolean =
        pending.state == "installed" &&
            pending.verifiedLastUpdateTime > 0 &&
            lastUpdateTime != null &&
            pending.verifiedLastUpdateTime == lastUpdateTime &&
            pending.sha256 != null &&
            installed.packageName == SelfUpdatePolicy.PACKAGE &&
            installed.versionCode == pending.versionCode &&
            SelfUpdatePolicy.sameSigner(
                installed,
                SelfUpdateIdentity(
                    SelfUpdatePolicy.PACKAGE,
                    pending.versionCode,
                    null,
                    pending.signers,
                ),
            ) &&
            pending.size > 0 &&
            observedSize == pending.size

    fun state(
        pending: SelfUpdatePending,
        installed: SelfUpdateIdentity,
        observedSize: Long?,
        observedHash: String?,
        commandPending: Boolean,
        lastUpdateTime: Long? = null,
    ): String {
        if (
            observedHash == null &&
            canReuseInstalled(pending, installed, observedSize, lastUpdateTime)
        ) {
            return "installed"
        }
        // A wrong package or an empty signer list returns unknown before any match, so the later
        // == signer check never sees empty lists.
        if (
            installed.packageName != SelfUpdatePolicy.PACKAGE ||
            pending.signers.isEmpty()
        ) {
            return "unknown"
        }
        if (
            installed.versionCode == pending.versionCode &&
            installed.signers == pending.signers &&
            observedSize == pending.size &&
            observedHash != null &&
            observedHash == pending.sha256
        ) {
            return "installed"
        }
        // If pending is version 7 and installed is 9 with the same signers, the result is
        // superseded, even when the pending state is failed.
        if (
            installed.versionCode > pending.versionCode &&
            SelfUpdatePolicy.sameSigner(
                installed,
                SelfUpdateIdentity(
                    SelfUpdatePolicy.PACKAGE,
                    pending.versionCode,
                    null,
                    pending.signers,
                ),
            )
        ) {
            return "superseded"
        }
        if (pending.state == "failed") return "failed"
        if (commandPending) return "pending"
        return "unknown"
    }
}
