package io.github.taldafen.dsh_app.phone.background

import android.os.Bundle
import unnamed.RuntimeFrame
import unnamed.ScreenSnapshot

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

    /** Whether the display was released (its task ended, or background mode went off). */
    fun isReleased(): Boolean = io.previewClosed()

    /** Creates the owner's display (the viewport preset given, portrait otherwise), with no app on it yet. */
    fun create(viewportPreset: String? = null): Bundle = open("create", null, viewportPreset)

    /** Creates the owner's display (the viewport preset given, portrait otherwise) unless it has one, and starts the app on it. */
    fun launch(pkg: String, viewportPreset: String? = null): Bundle = open("launch", pkg, viewportPreset)

    /** The first request opens the owner scope on the channel; a later one runs in it. */
    private fun open(op: String, pkg: String?, viewportPreset: String?): Bundle {
        val request = Bundle().apply {
            putString("op", op)
            putString("owner", io.owner)
            putInt("releaseReceipt", 1)
            pkg?.let { putString(Proto.PKG, it) }
            viewportPreset?.let { putString(Proto.VIEWPORT_PRESET, it) }
        }
        val reply = if (io.peer() == null) io.call<Bundle> { OwnerScopeProtocol.first(io, channel, request) } else execute(request)
        if (reply.get("ok") == true) {
            control.registerPreview(preview)
            control.registerDisplay(this)
        }
        return reply
    }

    /** What one observe read: its runtime frame, and its elements in tree order (ids from 1). */
    class Observation(val frame: RuntimeFrame, val elements: List<Element>)

    /** Reads the display's tree; a refusal (displayMissing, treeUnavailable) is thrown with its reason. */
    fun observe(): Observation {
        val reply = execute(Bundle().apply { putString("op", "observe") })
        if (reply.get("ok") != true) error(Reasons.of(reply.getString("error")))
        return Observation(privateRuntimeFrame(reply), facts(reply).map { it.element })
    }

    /**
     * Taps the element of an observation. The request carries the element's identity
     * (BackgroundTargetMatch), so the server taps it only where it still is.
     */
    fun tap(observation: Observation, element: Element): Bundle = execute(targeted("tap", observation, element))

    /** Types the text into the element of an observation, or into the focused field when none is given. */
    fun type(text: String, observation: Observation? = null, element: Element? = null): Bundle {
        val request = if (observation != null && element != null) targeted("text", observation, element) else Bundle().apply { putString("op", "text") }
        return execute(request.apply { putString(Proto.TEXT, text) })
    }

    private fun targeted(op: String, observation: Observation, element: Element) = Bundle().apply {
        putString("op", op)
        for ((key, value) in BackgroundTargetMatch.request(element, observation.elements)) when (value) {
            is Int -> putInt(key, value)
            is String -> putString(key, value)
            is IntArray -> putIntArray(key, value)
        }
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
    /**
     * The runtime frame of one observe reply: the elements the server reported (Proto.COUNT of
     * them, each attribute an array under its Proto.A_* key, the flags as Proto.FLAG_* bits, the
     * bounds four ints each, the states of one element joined by \u0001), complete when the
     * tree was complete, with the overflow count as scroll state.
     */
    internal fun privateRuntimeFrame(reply: Bundle): RuntimeFrame {
        val pkg = reply.getString(Proto.FG_PKG)
        val screen = ScreenSnapshot(
            owner,
            reply.getString(Proto.TEXT).orEmpty(),
            reply.getString(Proto.APP_LABEL),
            pkg,
            reply.getBoolean(Proto.SECURE),
            reply.getBoolean(Proto.POOR),
            reply.getByteArray(Proto.WANT_IMAGE),
            null,
            setOfNotNull(pkg),
            null,
            emptySet<Any?>(),
            false,
        )
        return BackgroundRuntime.frame(
            screen,
            facts(reply),
            reply.getBoolean(Proto.TREE_COMPLETE),
            reply.getInt(Proto.ELEMENT_OVERFLOW),
            reply.get(Proto.PORTRAIT) as? Boolean,
            reply.get(Proto.KEYBOARD_UP) as? Boolean,
        )
    }

    /** The elements of an observe reply, with the flags the runtime frame reads. */
    private fun facts(reply: Bundle): List<BackgroundRuntime.Fact> {
        val count = reply.getInt(Proto.COUNT)
        val roles = reply.getStringArray(Proto.A_ROLE)
        val labels = reply.getStringArray(Proto.A_LABEL)
        val regions = reply.getStringArray(Proto.A_REGION)
        val indents = reply.getIntArray(Proto.A_INDENT)
        val states = reply.getStringArray(Proto.A_STATES)
        val flags = reply.getIntArray(Proto.A_FLAGS)
        val viewIds = reply.getStringArray(Proto.A_VIEW_ID)
        val bounds = reply.getIntArray(Proto.A_BOUNDS)
        val inputLabels = reply.getStringArray(Proto.A_INPUT_LABEL)
        val natives = BackgroundTargetMatch.native(count, reply::get)
        val pkg = reply.getString(Proto.FG_PKG)
        return List(count) { index ->
            val bits = flags?.getOrNull(index) ?: 0
            fun flag(bit: Int) = bits and bit != 0
            val native = natives?.get(index)
            BackgroundRuntime.Fact(
                Element(
                    id = index + 1,
                    role = roles?.getOrNull(index).orEmpty(),
                    label = labels?.getOrNull(index).orEmpty(),
                    region = Region.entries.firstOrNull { it.name == regions?.getOrNull(index) } ?: Region.MIDDLE,
                    indent = indents?.getOrNull(index) ?: 0,
                    states = states?.getOrNull(index)?.takeIf { it.isNotEmpty() }?.split("\u0001").orEmpty(),
                    sensitive = flag(Proto.FLAG_SENSITIVE),
                    packageName = pkg,
                    isPassword = flag(Proto.FLAG_PASSWORD),
                    isSecretField = flag(Proto.FLAG_SECRET),
                    isEditable = flag(Proto.FLAG_EDITABLE),
                    viewId = viewIds?.getOrNull(index),
                    isScrollable = flag(Proto.FLAG_SCROLLABLE),
                    bounds = bounds?.takeIf { it.size >= index * 4 + 4 }?.let {
                        ElementBounds(it[index * 4], it[index * 4 + 1], it[index * 4 + 2], it[index * 4 + 3])
                    },
                    inputLabel = inputLabels?.getOrNull(index),
                    isSearchField = flag(Proto.FLAG_SEARCH_FIELD),
                    nativeWindowId = native?.windowId,
                    nativeBounds = native?.bounds,
                    nativeChecked = native?.checked,
                    nativeLabelHash = native?.labelHash,
                    nativeIdentityCount = native?.identityCount,
                    nativeCaptureComplete = native?.complete ?: false,
                    nativeClassName = native?.className,
                ),
                clickable = flag(Proto.FLAG_CLICKABLE),
                longClickable = flag(Proto.FLAG_LONGCLICK),
                focused = flag(Proto.FLAG_FOCUSED),
                dismissDescriptionSafe = flag(Proto.FLAG_DISMISS_DESCRIPTION_SAFE),
            )
        }
    }
}
