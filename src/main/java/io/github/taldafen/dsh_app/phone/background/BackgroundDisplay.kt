package io.github.taldafen.dsh_app.phone.background

import android.os.Bundle

/**
 * The client session of one task's background display: an owner scope on the privileged server,
 * pinned to the channel that created it (BackgroundDisplayIo). launch creates the display and starts
 * the app on it; every later request runs in the same owner scope on the same channel; release
 * ends the scope. While the display lasts, BackgroundControl offers its preview target.
 */
class BackgroundDisplay(
    private val control: BackgroundControl,
    val taskId: Long,
    private val channel: PrivilegedChannel,
) {
    private val io = BackgroundDisplayIo<PrivilegedChannel>()
    val owner: String get() = io.owner
    private val preview = BackgroundPreviewTarget(taskId, io.owner, BackgroundPreviewTarget.Driver(io) { pinned, request ->
        pinned.tryExecute(OwnerScopeProtocol.request(request))?.let { OwnerScopeProtocol.response(io.owner, it) }
    })

    /** Creates the owner's display (the viewport preset given, portrait otherwise) and starts the app on it. */
    fun launch(pkg: String, viewportPreset: String? = null): Bundle {
        val request = Bundle().apply {
            putString("op", "launch")
            putString("owner", io.owner)
            putInt("releaseReceipt", 1)
            putString(Proto.PKG, pkg)
            viewportPreset?.let { putString(Proto.VIEWPORT_PRESET, it) }
        }
        val reply = io.call<Bundle> { OwnerScopeProtocol.first(io, channel, request) }
        if (reply.get("ok") == true) control.registerPreview(preview)
        return reply
    }

    /** Runs one request (observe, tap, text, key, scroll, preview, ...) in this display's owner scope. */
    fun execute(request: Bundle): Bundle = io.call<Bundle> {
        val pinned = io.peer() ?: error(Reasons.of("deviceUnavailable"))
        OwnerScopeProtocol.execute(pinned, io.owner, Bundle(request).apply { putString("owner", io.owner) })
    }

    /** Ends the owner scope on the server; true once the server confirmed the release. */
    fun release(): Boolean {
        control.unregisterPreview(preview)
        if (io.peer() == null) {
            io.seal()
            return true
        }
        return io.release { pinned -> OwnerScopeProtocol.release(pinned as PrivilegedChannel, io.owner) }
    }
}
