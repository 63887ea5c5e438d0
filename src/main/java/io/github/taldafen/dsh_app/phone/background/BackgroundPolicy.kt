package io.github.taldafen.dsh_app.phone.background

import kotlin.math.min

/**
 * Pure policy decisions for the background-control mode.
 */
object BackgroundPolicy {
    const val MIN_SDK = 34

    /** Whether an action needs user confirmation before it runs. */
    fun needsConfirm(flags: Int, label: String, external: Boolean, granted: Boolean): Boolean =
        !granted ||
            external ||
            flags and 0x40 != 0 ||
            BackgroundTree.isSensitiveLabel(label)

    /** Effective worker capacity and the reason it is limited, if any. */
    data class Capacity(val effective: Int, val reason: String?)

    /**
     * Checks run in order, so the first failing condition names the reason; "off" wins even with
     * no connections.
     */
    fun capacity(
        mode: String,
        supported: Boolean,
        busy: Boolean,
        connections: Int,
        limit: Int,
    ): Capacity = when {
        mode == "off" -> Capacity(0, "off")
        !supported -> Capacity(0, "unsupported")
        busy -> Capacity(0, "busy")
        connections <= 0 -> Capacity(0, "connectionRequired")
        // Fewer connections than the limit caps capacity: 2 connections with limit 4 gives 2.
        connections < limit -> Capacity(connections, "transportSerial")
        else -> Capacity(limit, null)
    }

    /** Reason the background mode is not ready, or null when it is. */
    fun unready(
        mode: String,
        available: Boolean,
        switching: Boolean,
        channel: String?,
    ): Unready? = when {
        mode == "off" -> Unready.OFF
        // Checked after "off", so "off" is never reported as an unknown mode.
        mode !in listOf("shizuku", "sui", "root", "adb") -> Unready.UNKNOWN_MODE
        !available -> Unready.ANDROID
        switching -> Unready.SWITCHING
        channel != null -> Unready.CHANNEL
        else -> null
    }

    enum class Unready { OFF, ANDROID, SWITCHING, CHANNEL, UNKNOWN_MODE }

    /**
     * Return the synthetic display size. The width is made even and clamped to 360..1080; the
     * height follows the screen's long-to-short side ratio, is made even and clamped to between
     * one and three times the width.
     */
    fun displaySize(preferredWidth: Int, screenWidth: Int, screenHeight: Int): IntArray {
        // Rounds down to even before clamping: 721 becomes 720, 100 becomes 360.
        val width = (preferredWidth / 2 * 2).coerceIn(360, 1080)
        // Coerced to 1 so a zero dimension never divides by zero.
        val shortSide = min(screenWidth, screenHeight).coerceAtLeast(1)
        val longSide = maxOf(screenWidth, screenHeight).coerceAtLeast(1)
        // Long avoids Int overflow; width 720 on a 1080x2400 screen gives 720*2400/1080 = 1600.
        val height = (width.toLong() * longSide / shortSide).toInt()
        return intArrayOf(width, (height / 2 * 2).coerceIn(width, width * 3))
    }

    enum class Viewport(val preset: String, val width: Int, val height: Int) {
        PORTRAIT("portrait", 720, 1600),
        LANDSCAPE("landscape", 1600, 720);

        companion object {
            /**
             * Only an exact preset string matches; any other value gives null.
             */
            fun parse(value: Any?): Viewport? = entries.firstOrNull { it.preset == value }
        }
    }

    /** Control must be handed back when the task is busy or the session was lost. */
    fun mustHandBack(taskBusy: Boolean, sessionLost: Boolean): Boolean =
        taskBusy || sessionLost
}
