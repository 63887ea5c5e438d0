/*
 * Routes each privileged display request either to one shared PrivilegedDisplayCore or to a core
 * kept per owner in OwnerScopes. Probe and unscoped requests go to the shared core, and destroy
 * and grantSecureSettings run there under a global scope entry. Requests that carry
 * ownerScopeVersion enter a scope for their owner, which may build a fresh core from an initial
 * HostedScope. Each successful global or owner entry is left again in a finally block.
 */
package io.github.taldafen.dsh_app.phone.background

import android.content.Context
import android.os.Bundle
import unnamed.IdGenerator
import unnamed.OwnerPolicy

/** Routes privileged display requests either to the shared core or to a core scoped to one owner. */
internal class PrivilegedDisplayHost(private val context: Context) {
    val peerInstance = IdGenerator.newId()
    private val trees = PrivilegedTreeAccess(context)
    private val legacy: PrivilegedDisplayCore = PrivilegedDisplayCore(context, trees)
    private val scopes = OwnerScopes<PrivilegedDisplayCore, HostedRelease>()
    private fun failure(code: String) = Bundle().apply { putBoolean("ok", false); putString("error", code) }
    /**
     * Returns null unless releaseReceipt is exactly 1. For the two self-check operations the owner
     * comes from parsing the request, so it can differ from the caller's owner; create and launch
     * use the caller's owner.
     */
    private fun initial(request: Bundle, owner: String) = when {
        request.get("releaseReceipt") != 1 -> null
        request.get("op") == "selfCheckProbe" -> SelfCheckProbeRequest.owner(request.keySet(), request::get)?.let { HostedScope(it, true) }
        request.get("op") == "selfCheckTargetCreate" -> SelfCheckTargetRequest.parse(request.keySet(), request::get)?.let { HostedScope(it.owner, target = it) }
        request.get("op") == "create" || request.get("op") == "launch" -> HostedScope(owner)
        else -> null
    }

    fun handle(request: Bundle): Bundle {
        val operation = request.get("op") as? String ?: return failure("invalidArguments")
        // The probe reply is built by the shared core, and on success it also advertises owner
        // scopes, version 1 with a limit of 3.
        if (operation == "probe") return legacy.handle(request).also { if (it.get("ok") == true) { it.putInt("ownerScopeVersion", 1); it.putInt("scopeLimit", 3) } }
        // A non-null code from enterGlobal becomes the failure and the try is skipped, so
        // leaveGlobal runs only after a successful entry.
        if (operation == "destroy" || operation == "grantSecureSettings") return scopes.enterGlobal()?.let(::failure) ?: try {
            // grantSecureSettings is held back while the shared core still has resources, and both
            // operations wait until the tree access is ready.
            if (!trees.ready() || operation == "grantSecureSettings" && legacy.hasResources()) failure("releasePending") else legacy.handle(request).also {
                // A destroy the core reports as ok is turned into releasePending until the preview
                // has drained.
                if (operation == "destroy" && it.get("ok") == true && !legacy.previewDrained()) { it.putBoolean("ok", false); it.putString("error", "releasePending") }
            }
        } finally { scopes.leaveGlobal() }
        // Requests without ownerScopeVersion take the unscoped path, except replayNavigation,
        // which needs a scope.
        if (!request.containsKey("ownerScopeVersion")) {
            if (operation == "replayNavigation") return failure("invalidArguments")
            return scopes.enterGlobal(true)?.let(::failure) ?: try {
                legacy.handle(request)
            } finally {
                scopes.leaveGlobal()
            }
        }
        val owner = request.get("owner") as? String
        if (request.get("ownerScopeVersion") != 1 || owner == null || !OwnerPolicy.isValid(owner)) return failure("invalidArguments")
        // Works on a copy without the version key, so the owner core sees a plain request and the
        // caller's bundle stays unchanged.
        val protected = Bundle(request).apply { remove("ownerScopeVersion") }
        val create = operation in setOf("create", "launch", "selfCheckProbe", "selfCheckTargetCreate")
        // Only scope-creating operations carry an initial scope for a new owner core.
        val initial = if (create) initial(protected, owner) else null
        // The factory calls checkNotNull(initial), so a core may only be built when the second
        // argument allows creation, which needs a non-null initial.
        val entry = scopes.enter(owner, create && initial != null, initial?.maintenance == true, operation == "release") { PrivilegedDisplayCore(context, trees, checkNotNull(initial)) }
        val response: Bundle
        when (entry) {
            is OwnerScopes.Entry.Refused -> {
                // A scope-creating operation whose initial scope could not be built reports
                // invalidArguments instead of the scope code; scopeAccepted is false only when the
                // owner is unknown to both the scopes and the shared core.
                response = failure(if (!create || initial != null) entry.code else "invalidArguments")
                if (create) response.putBoolean("scopeAccepted", !(entry.unknown && !legacy.knowsOwner(owner)))
            }
            is OwnerScopes.Entry.Completed -> response = entry.receipt.reply(protected) ?: failure("identityChanged")
            is OwnerScopes.Entry.Acquired -> {
                var releaseReceipt: HostedRelease? = null
                try {
                    response = entry.record.core.handle(protected)
                    // A release only completes once the preview has drained.
                    if (operation == "release" && response.get("ok") == true) {
                        if (entry.record.core.previewDrained()) releaseReceipt = entry.record.core.completedRelease() else { response.putBoolean("ok", false); response.putString("error", "releasePending") }
                    }
                    if (create) response.putBoolean("scopeAccepted", true)
                } finally {
                    // The release receipt is handed over only when this call completed a drained
                    // release; otherwise null.
                    scopes.leave(entry.record, releaseReceipt)
                }
            }
        }
        return response.also { it.putInt("ownerScopeVersion", 1); it.putString("owner", owner) }
    }
}
