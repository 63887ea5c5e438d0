package io.github.taldafen.dsh_app.phone.background

import android.content.Context
import android.os.Bundle
import android.os.Process
import android.os.UserHandle
import android.app.ActivityOptions
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.media.ImageReader
import java.io.ByteArrayOutputStream
import unnamed.GridCellColors
import unnamed.ImePhase
import unnamed.SingleTarget
import unnamed.TargetResolver

/**
 * The display core inside the privileged process (shell uid 2000 by adb, uid 0 by root, or the
 * Shizuku user service). PrivilegedDisplayHost routes requests here: the shared core answers the
 * probe and the global operations; a core per owner scope holds that owner's display.
 */
internal class PrivilegedDisplayCore(
    private val context: Context,
    private val trees: PrivilegedTreeAccess,
    private val scope: HostedScope? = null,
) {
    private fun failure(code: String) = Bundle().apply { putBoolean("ok", false); putString("error", code) }

    private var destroyed = false

    /** This owner's background display, from create until release. */
    private var display: VirtualDisplay? = null
    private var created = false

    /** The preview's reader on the display's surface, while a preview is wanted. */
    private var previewReader: ImageReader? = null
    private var previewSequence = 0L
    private var previewFrame: ByteArray? = null

    fun handle(request: Bundle): Bundle = when (request.get("op")) {
        "probe" -> probe()
        "grantSecureSettings" -> grantSecureSettings(request)
        "destroy" -> destroy()
        "create" -> create(request)
        "launch" -> launch(request)
        "release" -> release(request)
        "preview" -> preview(request)
        // The self-check's probe, in its maintenance scope: who answers, and whether a display can
        // be made here (it stays until the scope's release), and its id for the input probe.
        "selfCheckProbe" -> probe().apply { create(Bundle()).let { putBoolean(Proto.SELF_CHECK_DISPLAY_READY, it.get("ok") == true); putInt(Proto.DISPLAY_ID, it.getInt(Proto.DISPLAY_ID)) } }
        "observe" -> observe()
        "tap" -> tap(request)
        "text" -> text(request)
        "scroll" -> scroll(request)
        "key" -> key(request)
        else -> if (SelfCheckTargetRequest.Step.entries.any { it.op == request.get("op") }) target(request) else failure("invalidArguments")
    }

    /** Who answers: the revision the clients require, and the uid the process runs as. */
    private fun probe() = Bundle().apply {
        putBoolean("ok", true)
        putString("revision", "dsh-vdisplay-9")
        putInt("uid", Process.myUid())
        putInt("previewVersion", 1)
    }

    /** Grants WRITE_SECURE_SETTINGS to the app in the user given, as `pm grant` does. */
    private fun grantSecureSettings(request: Bundle): Bundle {
        val user = request.get("user") as? Int ?: return failure("invalidArguments")
        return try {
            context.packageManager.grantRuntimePermission(
                Proto.APP_PACKAGE, SecureSettingsGrant.PERMISSION, UserHandle.of(user),
            )
            Bundle().apply { putBoolean("ok", true) }
        } catch (e: SecurityException) {
            failure("systemOperationDenied")
        } catch (e: Exception) {
            failure("systemOperationFailed")
        }
    }

    /** Accepted more than once: the process main destroys again when its loop ends. */
    private fun destroy(): Bundle {
        destroyed = true
        release()
        return Bundle().apply { putBoolean("ok", true) }
    }

    /**
     * Creates the owner's virtual display once, sized by the viewport preset (portrait when none
     * is given), at the density of the device's screen; its content is its own.
     */
    private fun create(request: Bundle): Bundle {
        val current = display ?: run {
            // The presets of BackgroundPolicy.Viewport: portrait 720x1600, landscape 1600x720.
            val landscape = request.get(Proto.VIEWPORT_PRESET) == "landscape"
            val viewport = if (landscape) intArrayOf(1600, 720) else intArrayOf(720, 1600)
            val manager = context.getSystemService(DisplayManager::class.java) ?: return failure("deviceUnavailable")
            val created = manager.createVirtualDisplay(
                "dsh-background-" + scope?.owner, viewport[0], viewport[1],
                context.resources.displayMetrics.densityDpi, null, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
            ) ?: return failure("deviceUnavailable")
            this.created = true
            created.also { display = it }
        }
        return Bundle().apply {
            putBoolean("ok", true)
            putInt(Proto.DISPLAY_ID, current.display.displayId)
        }
    }

    /** Starts the app's launcher activity on the owner's display (created first when needed). */
    private fun launch(request: Bundle): Bundle {
        val pkg = request.get(Proto.PKG) as? String ?: return failure("invalidArguments")
        val created = create(request)
        if (created.get("ok") != true) return created
        val intent = context.packageManager.getLaunchIntentForPackage(pkg) ?: return failure("launchFailed")
        observed = null
        val uid = runCatching { context.packageManager.getApplicationInfo(pkg, 0).uid }.getOrNull() ?: return failure("launchFailed")
        val displayId = created.getInt(Proto.DISPLAY_ID)
        val options = ActivityOptions.makeBasic().setLaunchDisplayId(displayId)
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options.toBundle())
        } catch (e: RuntimeException) {
            return failure("launchFailed")
        }
        return Bundle().apply {
            putBoolean("ok", true)
            putInt(Proto.DISPLAY_ID, displayId)
            putString(Proto.PKG, pkg)
            putInt(Proto.TARGET_UID, uid)
            putInt(Proto.TARGET_IDENTITY_VERSION, 1)
            putString(Proto.FG_PKG, pkg)
        }
    }

    /** The elements of the owner's last observe, which index-only requests refer to; none before the first. */
    private var observed: List<Element>? = null

    /** The display's size: its tree's regions are thirds of its height. */
    private fun size(current: VirtualDisplay) = Point().also { current.display.getRealSize(it) }

    /**
     * Reads the tree of the owner's display: each element's attributes as an array under its key
     * (Proto.A_*), its flags as Proto.FLAG_* bits, bounds four ints each, and the identity facts
     * (window, bounds, checked, label hash, match count, class) a later request can be matched by.
     */
    private fun observe(): Bundle {
        val current = display ?: return failure("displayMissing")
        val tree = trees.read(current.display.displayId, size(current).y) ?: return failure("treeUnavailable")
        val elements = tree.nodes.map { it.element }
        observed = elements
        fun bounds(of: (Element) -> ElementBounds?) = elements.flatMap { e -> of(e)!!.let { listOf(it.left, it.top, it.right, it.bottom) } }.toIntArray()
        return Bundle().apply {
            putBoolean("ok", true)
            putInt(Proto.COUNT, elements.size)
            putStringArray(Proto.A_ROLE, elements.map { it.role }.toTypedArray())
            putStringArray(Proto.A_LABEL, elements.map { it.label }.toTypedArray())
            putStringArray(Proto.A_REGION, elements.map { it.region.name }.toTypedArray())
            putIntArray(Proto.A_INDENT, elements.map { it.indent }.toIntArray())
            putStringArray(Proto.A_STATES, elements.map { it.states.joinToString("\u0001") }.toTypedArray())
            putIntArray(Proto.A_FLAGS, tree.nodes.map { flags(it) }.toIntArray())
            putStringArray(Proto.A_VIEW_ID, elements.map { it.viewId }.toTypedArray())
            putIntArray(Proto.A_BOUNDS, bounds { it.bounds })
            putStringArray(Proto.A_INPUT_LABEL, elements.map { it.inputLabel }.toTypedArray())
            putInt(Proto.ELEMENT_MATCH_VERSION, BackgroundTargetMatch.VERSION)
            putIntArray(Proto.A_WINDOW_ID, elements.map { it.nativeWindowId!! }.toIntArray())
            putIntArray(Proto.A_NATIVE_BOUNDS, bounds { it.nativeBounds })
            putIntArray(Proto.A_CHECKED, elements.map { e -> e.nativeChecked?.let { if (it) 1 else 0 } ?: -1 }.toIntArray())
            putStringArray(Proto.A_LABEL_HASH, elements.map { it.nativeLabelHash }.toTypedArray())
            putIntArray(Proto.A_MATCH_COUNT, BackgroundTargetMatch.identityCounts(elements))
            putStringArray(Proto.A_CLASS_NAME, elements.map { it.nativeClassName }.toTypedArray())
            putBoolean(Proto.TREE_COMPLETE, true)
            putInt(Proto.ELEMENT_OVERFLOW, 0)
            putString(Proto.FG_PKG, tree.packageName)
            putString(Proto.TEXT, elements.joinToString("\n") { it.label }.trim())
            putBoolean(Proto.SECURE, tree.secure)
            putBoolean(Proto.PORTRAIT, size(current).let { it.y >= it.x })
            putBoolean(Proto.KEYBOARD_UP, false)
        }
    }

    private fun flags(node: PrivilegedTreeAccess.Node): Int {
        val info = node.info
        var flags = 0
        if (info.isPassword) flags = flags or Proto.FLAG_PASSWORD
        if (info.isEditable) flags = flags or Proto.FLAG_EDITABLE
        if (info.isClickable) flags = flags or Proto.FLAG_CLICKABLE
        if (info.isLongClickable) flags = flags or Proto.FLAG_LONGCLICK
        if (info.isScrollable) flags = flags or Proto.FLAG_SCROLLABLE
        if (node.element.sensitive) flags = flags or Proto.FLAG_SENSITIVE
        if (info.isFocused) flags = flags or Proto.FLAG_FOCUSED
        return flags
    }

    /**
     * The request's element in the display's tree now. A request with an identity
     * (elementMatchVersion) finds it by that identity, in the app the task was let into,
     * refused as targetMatchRefused when it is gone, relabelled or ambiguous. One with an index
     * only refers to the last observe, which the display must still show (staleSnapshot
     * otherwise), and its expectations must hold there.
     */
    private fun target(current: VirtualDisplay, request: Bundle): Pair<PrivilegedTreeAccess.Node?, Bundle?> {
        val last = observed ?: return null to failure("staleSnapshot")
        val tree = trees.read(current.display.displayId, size(current).y) ?: return null to failure("treeUnavailable")
        val elements = tree.nodes.map { it.element }
        val identity = request.get(Proto.ELEMENT_MATCH_VERSION) != null
        if (!identity && elements != last) return null to failure("staleSnapshot")
        val outcome = BackgroundTargetMatch.resolve(request::get, elements, true)
        if (outcome is SingleTarget) return tree.nodes[(outcome.target as Element).id - 1] to null
        if (!identity) return null to failure("elementMissing")
        return null to failure("targetMatchRefused").apply {
            putString(Proto.ERROR_DETAIL, TargetResolver.describeOutcome(outcome, request.getString(Proto.EXPECT_LABEL).orEmpty()))
        }
    }

    /** Taps the center of the request's element on the owner's display; the gesture's down-time is the request's (the input probe's) when it names one. */
    private fun tap(request: Bundle): Bundle {
        val current = display ?: return failure("displayMissing")
        val (node, refusal) = target(current, request)
        val bounds = node?.element?.bounds ?: return refusal!!
        val delivered = trees.tap(current.display.displayId, (bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2, request.get(ProbeActivityContract.TIME) as? Long)
        if (!delivered) return failure("inputRejected")
        return Bundle().apply { putBoolean("ok", true); putBoolean(Proto.ACTION_ATTEMPTED, true) }
    }

    /**
     * Writes the request's text into its element, or into the focused field when it names none,
     * and reads it back.
     */
    private fun text(request: Bundle): Bundle {
        val current = display ?: return failure("displayMissing")
        val value = request.get(Proto.TEXT) as? String ?: return failure("invalidArguments")
        val node = if (request.containsKey(Proto.ELEMENT)) {
            val (node, refusal) = target(current, request)
            node ?: return refusal!!
        } else {
            val tree = trees.read(current.display.displayId, size(current).y) ?: return failure("treeUnavailable")
            tree.nodes.lastOrNull { it.info.isFocused && it.info.isEditable } ?: return failure("textFocusMissing")
        }
        if (!node.info.isEditable) return failure("textUnsupported")
        val readback = trees.setText(node, value) ?: return failure("inputRejected")
        if (readback != value) return failure("textReadbackMismatch")
        return Bundle().apply {
            putBoolean("ok", true)
            putBoolean(Proto.ACTION_ATTEMPTED, true)
            putBoolean(Proto.TEXT_MATCHED, true)
        }
    }

    /**
     * Scrolls the request's element (from the last observe), or the display's first scrollable
     * one, forward, with a swipe up across it; changed tells whether the display's tree moved.
     */
    private fun scroll(request: Bundle): Bundle {
        val current = display ?: return failure("displayMissing")
        val tree = trees.read(current.display.displayId, size(current).y) ?: return failure("treeUnavailable")
        val node = if (request.containsKey(Proto.ELEMENT)) {
            val (node, refusal) = target(current, request)
            node ?: return refusal!!
        } else tree.nodes.firstOrNull { it.info.isScrollable } ?: return failure("elementMissing")
        val bounds = node.element.bounds ?: return failure("elementMissing")
        val x = (bounds.left + bounds.right) / 2
        if (!trees.swipe(current.display.displayId, x, (bounds.top + 3 * bounds.bottom) / 4, (3 * bounds.top + bounds.bottom) / 4)) return failure("inputRejected")
        return changed(current, tree)
    }

    /** Presses the request's key ("back") on the display; changed tells whether its tree moved. */
    private fun key(request: Bundle): Bundle {
        val current = display ?: return failure("displayMissing")
        if (request.get(Proto.OP_KEY) != "back") return failure("invalidArguments")
        val tree = trees.read(current.display.displayId, size(current).y) ?: return failure("treeUnavailable")
        if (!trees.back(current.display.displayId)) return failure("inputRejected")
        return changed(current, tree)
    }

    private fun changed(current: VirtualDisplay, before: PrivilegedTreeAccess.Tree): Bundle {
        val after = trees.read(current.display.displayId, size(current).y) ?: return failure("treeUnavailable")
        observed = null
        return Bundle().apply {
            putBoolean("ok", true)
            putBoolean(Proto.ACTION_ATTEMPTED, true)
            putBoolean("changed", after.nodes.map { it.element } != before.nodes.map { it.element })
        }
    }

    /** The main display's tasks and focus, sampled before the self-check's target is made and after. */
    private val mainSamples = SelfCheckMainSamples({ trees.mainTasks() }, { trees.mainFocus() })
    /** The self-check target's taps so far, and the phase its pattern is expected to show next. */
    private var targetTaps = 0
    private var targetPhase = ImePhase.CAPTURE.phase
    private var completion: SelfCheckTargetCompletion? = null

    /**
     * A step of the self-check's target (PhoneSelfCheckTargetActivity, which the app starts on this
     * scope's display under the target run's key): create makes the display; read, tap and the
     * texts check its views (SelfCheckTargetEvidence); capture and continuity check the pattern a
     * frame of the display shows for the phase expected, and hand the frame back.
     */
    private fun target(request: Bundle): Bundle {
        val step = SelfCheckTargetRequest.parse(request.keySet(), request::get) ?: return failure("invalidArguments")
        val target = scope?.target
        if (target == null || step.owner != target.owner || step.run != target.run || step.c2 != target.c2) return failure("identityChanged")
        if (step.step == SelfCheckTargetRequest.Step.CREATE) {
            mainSamples.sample(SelfCheckMainSamples.Slot.BEFORE_CREATE)
            return create(Bundle())
        }
        val current = display ?: return failure("displayMissing")
        return when (step.step) {
            SelfCheckTargetRequest.Step.READ -> evidence(current, target.run, null, 0).second
            SelfCheckTargetRequest.Step.TAP -> {
                val (evidence, reply) = evidence(current, target.run, null, null)
                val button = reply.takeIf { it.getBoolean(Proto.TARGET_MATCHED) }?.let { trees.read(current.display.displayId, size(current).y) }
                    ?.nodes?.firstOrNull { it.element.viewId == evidence.buttonId } ?: return failure("targetUnavailable")
                val bounds = button.element.bounds!!
                if (!trees.tap(current.display.displayId, (bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2)) return failure("inputRejected")
                targetTaps++
                evidence(current, target.run, null, null).second
            }
            SelfCheckTargetRequest.Step.TEXT_ASCII, SelfCheckTargetRequest.Step.TEXT_ZH -> {
                val value = if (step.step == SelfCheckTargetRequest.Step.TEXT_ASCII) TEXT_ASCII else TEXT_ZH
                val (evidence, _) = evidence(current, target.run, null, null)
                val editor = trees.read(current.display.displayId, size(current).y)?.nodes?.firstOrNull { it.element.viewId == evidence.editorId }
                    ?: return failure("targetUnavailable")
                trees.setText(editor, value) ?: return failure("inputRejected")
                evidence(current, target.run, value, null).second.apply { putString(Proto.TEXT, value) }
            }
            SelfCheckTargetRequest.Step.CAPTURE -> frame(current, target.run, ImePhase.CAPTURE.phase)
            SelfCheckTargetRequest.Step.CONTINUITY -> frame(current, target.run, ++targetPhase)
            else -> failure("invalidArguments")
        }
    }

    /** The target's views read now: whether they are as expected (targetMatched, counterMatched, textMatched). */
    private fun evidence(current: VirtualDisplay, run: String, text: String?, phase: Int?): Pair<SelfCheckTargetEvidence, Bundle> {
        val evidence = SelfCheckTargetEvidence(run, targetTaps, true, text, phase)
        val tree = trees.read(current.display.displayId, size(current).y)
            ?: return evidence to failure("treeUnavailable")
        for (node in tree.nodes) {
            val viewId = node.element.viewId ?: continue
            evidence.observe(viewId, node.view.isShown, node.info.text, node.info.contentDescription, node.info.isEnabled, node.info.isClickable, node.info.isEditable)
            if (evidence.needsBounds(viewId)) node.element.bounds?.let { evidence.observeBounds(viewId, it.left, it.top, it.right, it.bottom) }
        }
        return evidence to Bundle().apply {
            putBoolean("ok", true)
            putBoolean(Proto.TARGET_MATCHED, evidence.targetMatched)
            putBoolean(Proto.COUNTER_MATCHED, evidence.counterMatched)
            putBoolean(Proto.TEXT_MATCHED, evidence.textMatched)
        }
    }

    /**
     * A frame of the display (a JPEG, with its size), and whether the target's phase and the
     * pattern drawn in it are the phase's: each of the pattern's 20 by 8 cells dark or light as
     * GridCellColors has it for the phase and the run.
     */
    private fun frame(current: VirtualDisplay, run: String, phase: Int): Bundle {
        val (evidence, reply) = evidence(current, run, null, phase)
        val size = size(current)
        val frame = trees.capture(current.display.displayId, size.x, size.y) ?: return failure("targetFrameUnavailable")
        val pattern = evidence.patternBounds
        val matched = reply.getBoolean(Proto.TARGET_MATCHED) && pattern != null && pattern.inside(size.x, size.y) &&
            (0 until 8).all { row ->
                (0 until 20).all { column ->
                    val pixel = frame.getPixel(pattern.left + (2 * column + 1) * pattern.width / 40, pattern.top + (2 * row + 1) * pattern.height / 16)
                    val dark = Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 3 * 128
                    dark == (GridCellColors.cellColor(phase, column, row, run) == CELL_DARK)
                }
            }
        val output = ByteArrayOutputStream()
        frame.compress(Bitmap.CompressFormat.JPEG, 90, output)
        frame.recycle()
        return reply.apply {
            putBoolean("patternMatched", matched)
            putByteArray(Proto.PREVIEW_BYTES, output.toByteArray())
            putInt(Proto.PREVIEW_WIDTH, size.x)
            putInt("previewHeight", size.y)
        }
    }

    /**
     * The display's latest frame as a JPEG, newer than previewAfterSequence; "waiting" while none
     * is newer. previewEnabled false ends the preview and frees its reader.
     */
    private fun preview(request: Bundle): Bundle {
        val current = display ?: return failure("deviceUnavailable")
        if (request.get("previewEnabled") != true) {
            closePreview()
            return Bundle().apply { putBoolean("ok", true); putString("previewState", "off") }
        }
        val size = Point().also { current.display.getRealSize(it) }
        val reader = previewReader ?: ImageReader.newInstance(size.x, size.y, PixelFormat.RGBA_8888, 2).also {
            previewReader = it
            current.surface = it.surface
        }
        reader.acquireLatestImage()?.use { image ->
            val plane = image.planes[0]
            val bitmap = Bitmap.createBitmap(plane.rowStride / plane.pixelStride, image.height, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(plane.buffer)
            val frame = Bitmap.createBitmap(bitmap, 0, 0, image.width, image.height)
            val output = ByteArrayOutputStream()
            if (frame.compress(Bitmap.CompressFormat.JPEG, 80, output)) {
                previewFrame = output.toByteArray()
                previewSequence++
            }
        }
        val after = request.getLong("previewAfterSequence", -1L)
        val frame = previewFrame?.takeIf { previewSequence > after }
        return Bundle().apply {
            putBoolean("ok", true)
            putString("previewState", if (frame != null) "frame" else "waiting")
            putLong("previewSequence", previewSequence)
            putInt("previewWidth", size.x)
            putInt("previewHeight", size.y)
            frame?.let { putByteArray("previewBytes", it) }
        }
    }

    private fun closePreview() {
        display?.surface = null
        previewReader?.close()
        previewReader = null
        previewFrame = null
    }

    /**
     * Releases the owner's display; the host then completes the release receipt. A self-check
     * target's release (selfCheckFinalMain) answers with its receipt: the run, its nonce, and
     * whether the main display's tasks and focus are as they were before the target was made.
     */
    private fun release(request: Bundle): Bundle {
        val target = scope?.target?.let { SelfCheckTargetRelease.parse(request.keySet(), request::get) }
        release()
        if (target == null) return Bundle().apply { putBoolean("ok", true) }
        completion = SelfCheckTargetCompletion(target, !created, mainSamples.sample(SelfCheckMainSamples.Slot.AFTER_RELEASE))
        return completedRelease().reply(request) ?: failure("identityChanged")
    }

    /** Releases the owner's display. */
    private fun release(): Bundle {
        observed = null
        closePreview()
        display?.release()
        display = null
        return Bundle().apply { putBoolean("ok", true) }
    }

    /** Whether a display or task is still held; grantSecureSettings waits until none is. */
    fun hasResources(): Boolean = display != null

    fun previewDrained(): Boolean = previewReader == null

    fun knowsOwner(owner: String): Boolean = scope?.owner == owner

    fun completedRelease(): HostedRelease = HostedRelease(checkNotNull(scope).owner, !created, completion)

    companion object {
        /** What the self-check types into its target's field, in ASCII and in Chinese. */
        const val TEXT_ASCII = "DSH CHECK 2048"
        const val TEXT_ZH = "\u81ea\u68c0\u6587\u672c"
        /** GridCellColors' dark cell. */
        private const val CELL_DARK = -14671840
    }
}
