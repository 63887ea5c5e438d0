package io.github.taldafen.dsh_app.phone.background

import android.os.Bundle

/**
 * What BackgroundControl.previewTarget hands to BackgroundPreview for a task: the task, the owner
 * scope of its background display, and the driver that asks the privileged server for frames of
 * that display.
 */
class BackgroundPreviewTarget(val taskId: Long, val owner: String, val driver: Driver) {
    /**
     * Preview requests go through the display's own io: they run only while no other call on the
     * display is active, and stop once its release has started.
     */
    class Driver(
        private val io: BackgroundDisplayIo<PrivilegedChannel>,
        /** Runs a request in the display's owner scope on the channel, null when no slot is free. */
        private val scoped: (PrivilegedChannel, Bundle) -> Bundle?,
    ) {
        /** The probe asks the server itself; a preview request runs in the display's owner scope. */
        fun tryPreview(request: Bundle): Bundle? = io.tryPreview<Bundle?> { channel ->
            if (request.get("op") == "probe") (channel as PrivilegedChannel).tryExecute(request)
            else scoped(channel as PrivilegedChannel, request)
        }

        fun previewClosed(): Boolean = io.previewClosed()
    }
}
