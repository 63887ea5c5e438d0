package io.github.taldafen.dsh_app.phone.background

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.accessibility.AccessibilityNodeInfo
import java.security.MessageDigest
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * Reads the accessibility trees of the displays, inside the privileged process, and touches them.
 * A read through an accessibility connection runs as one transaction; one whose connection could
 * not be closed stays pending, and until it is closed the host refuses the global operations
 * (destroy, grantSecureSettings).
 *
 * The windows read and touched are the root views this process holds on the display (Android's
 * WindowManagerGlobal), each node as its view describes itself to accessibility
 * (createAccessibilityNodeInfo); they are read and touched on the main thread, where views live.
 */
internal class PrivilegedTreeAccess(private val context: Context) {
    private val transactions = TreeTransactions<AutoCloseable> { token: Any? ->
        runCatching { (token as AutoCloseable).close() }.isSuccess
    }

    fun ready(): Boolean = transactions.ready()

    /** One element of the display's tree: its view, what it tells accessibility, and its window. */
    class Node(val view: View, val info: AccessibilityNodeInfo, val element: Element)

    /** The display's tree, in tree order; secure when one of its windows is FLAG_SECURE. */
    class Tree(val nodes: List<Node>, val secure: Boolean, val packageName: String?)

    private val main = Handler(Looper.getMainLooper())

    /** Runs the block on the main thread and waits for it (at most 5 s); null when it timed out or failed. */
    private fun <T> onMain(block: () -> T): T? {
        if (Looper.myLooper() == Looper.getMainLooper()) return runCatching(block).getOrNull()
        val task = FutureTask(block)
        main.post(task)
        return runCatching { task.get(5, TimeUnit.SECONDS) }.getOrNull()
    }

    /** The shown root views on the display, bottom window first. */
    private fun windows(displayId: Int): List<View> =
        WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && it.display?.displayId == displayId }

    /**
     * Reads the display's windows: every shown view that has text, a description or an action
     * becomes an element, its indent the number of such ancestors. Null when the main thread did
     * not answer.
     */
    fun read(displayId: Int, height: Int): Tree? = onMain {
        val nodes = ArrayList<Node>()
        var secure = false
        var pkg: String? = null
        windows(displayId).forEachIndexed { window, root ->
            val flags = (root.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0
            if (flags and WindowManager.LayoutParams.FLAG_SECURE != 0) secure = true
            fun visit(view: View, indent: Int) {
                if (!view.isShown) return
                val info = view.createAccessibilityNodeInfo()
                pkg = pkg ?: info.packageName?.toString()
                val label = (info.text ?: info.contentDescription)?.toString().orEmpty()
                val kept = label.isNotEmpty() || info.isClickable || info.isEditable || info.isScrollable || info.isCheckable
                if (kept) nodes += Node(view, info, element(nodes.size + 1, view, info, label, indent, window, height))
                if (view is ViewGroup) for (index in 0 until view.childCount) visit(view.getChildAt(index), if (kept) indent + 1 else indent)
            }
            visit(root, 0)
        }
        Tree(nodes, secure, pkg)
    }

    private fun element(id: Int, view: View, info: AccessibilityNodeInfo, label: String, indent: Int, window: Int, height: Int): Element {
        val rect = Rect().also { info.getBoundsInScreen(it) }
        val bounds = ElementBounds(rect.left, rect.top, rect.right, rect.bottom)
        val center = rect.centerY()
        val viewId = info.viewIdResourceName
            ?: view.id.takeIf { it != View.NO_ID }?.let { runCatching { view.resources.getResourceName(it) }.getOrNull() }
        val states = listOfNotNull(
            "\u4e0d\u53ef\u7528".takeUnless { info.isEnabled },
            "\u5df2\u9009\u4e2d".takeIf { info.isCheckable && info.isChecked },
        )
        return Element(
            id = id,
            role = info.className?.toString()?.substringAfterLast('.').orEmpty(),
            label = label,
            region = when {
                center < height / 3 -> Region.TOP
                center < height * 2 / 3 -> Region.MIDDLE
                else -> Region.BOTTOM
            },
            indent = indent,
            states = states,
            sensitive = info.isPassword || BackgroundTree.isSensitiveLabel(label),
            packageName = info.packageName?.toString(),
            isPassword = info.isPassword,
            isEditable = info.isEditable,
            viewId = viewId,
            isScrollable = info.isScrollable,
            bounds = bounds,
            inputLabel = info.hintText?.toString(),
            nativeWindowId = window,
            nativeBounds = bounds,
            nativeChecked = if (info.isCheckable) info.isChecked else null,
            nativeLabelHash = labelHash(label),
            nativeCaptureComplete = true,
            nativeClassName = info.className?.toString().orEmpty(),
        )
    }

    /** The label's SHA-256, in hex. */
    private fun labelHash(label: String): String =
        MessageDigest.getInstance("SHA-256").digest(label.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * A tap at the display's point (x, y): a down and an up delivered to the topmost window on the
     * display that holds the point, in its own coordinates, down at downTime (now when none). False when no window holds it.
     */
    fun tap(displayId: Int, x: Int, y: Int, downTime: Long? = null): Boolean = onMain {
        val root = windows(displayId).lastOrNull { Rect().also(it::getBoundsOnScreen).contains(x, y) } ?: return@onMain false
        val origin = IntArray(2).also(root::getLocationOnScreen)
        val down = downTime ?: SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, (x - origin[0]).toFloat(), (y - origin[1]).toFloat(), 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        true
    } == true

    /**
     * A drag from (x, y1) to (x, y2) on the display, as a finger scrolls: a down, moves 50 ms apart,
     * a hold at the end (so that nothing flings on) and an up, delivered to the topmost window that
     * holds the start. False when none does.
     */
    fun swipe(displayId: Int, x: Int, y1: Int, y2: Int): Boolean = onMain {
        val root = windows(displayId).lastOrNull { Rect().also(it::getBoundsOnScreen).contains(x, y1) } ?: return@onMain false
        val origin = IntArray(2).also(root::getLocationOnScreen)
        val down = SystemClock.uptimeMillis()
        val steps = 10
        val hold = 4
        for (step in 0..steps + hold) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; steps + hold -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val y = y1 + (y2 - y1) * minOf(step, steps) / steps
            val event = MotionEvent.obtain(down, down + 50L * step, action, (x - origin[0]).toFloat(), (y - origin[1]).toFloat(), 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        true
    } == true

    /** The back key, down and up, delivered to the topmost window on the display; false when it has none. */
    fun back(displayId: Int): Boolean = onMain {
        val root = windows(displayId).lastOrNull() ?: return@onMain false
        val down = SystemClock.uptimeMillis()
        root.dispatchKeyEvent(KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0))
        root.dispatchKeyEvent(KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0))
        true
    } == true

    /**
     * A frame of the display as its windows show now: each shown window drawn, bottom first, at its
     * place on the display, over white. Null when the main thread did not answer.
     */
    fun capture(displayId: Int, width: Int, height: Int): Bitmap? = onMain {
        val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(frame)
        canvas.drawColor(Color.WHITE)
        for (root in windows(displayId)) {
            val origin = IntArray(2).also(root::getLocationOnScreen)
            canvas.save()
            canvas.translate(origin[0].toFloat(), origin[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        frame
    }

    /** The tasks whose windows show on the main display, bottom first, as SelfCheckMainSamples compares them. */
    fun mainTasks(): List<SelfCheckMainSamples.Task>? = onMain {
        windows(0).mapIndexedNotNull { position, root ->
            activity(root)?.let { SelfCheckMainSamples.Task(it.taskId, 0, 0, it.componentName.flattenToString(), position, root.hasWindowFocus(), root.isShown) }
        }
    }

    /** The main display's focused task: the topmost window's there. */
    fun mainFocus(): SelfCheckMainSamples.Focus? = onMain {
        windows(0).lastOrNull()?.let(::activity)?.let { SelfCheckMainSamples.Focus(0, it.taskId) }
    }

    /** The activity whose window the root is: its content's context. */
    private fun activity(root: View): Activity? {
        var context: Context? = root.findViewById<View>(android.R.id.content)?.context ?: root.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        return context as? Activity
    }

    /** Sets the text of the node's field, as accessibility's ACTION_SET_TEXT does; the text it then holds. */
    fun setText(node: Node, text: String): String? = onMain {
        val arguments = Bundle().apply { putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text) }
        node.view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments)
        node.view.createAccessibilityNodeInfo().text?.toString().orEmpty()
    }
}
