/*
 * Reduces a probe failure to a bounded Observation made of a stage, a coarse exception type and a
 * clamped elapsed time. encode writes the Observation as a "probe-v1;…" string, and decode reads
 * one back. decode accepts only stages, types and times inside the same bounds that observe
 * produces.
 */
package io.github.taldafen.dsh_app.phone.background

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ExecutionException

internal object InputProbeDiagnostics {
    /**
     * Declaration order matters, because InputProbe.entered compares ordinals to keep the furthest
     * stage.
     */
    enum class Stage(val wire: String) {
        PRECONDITION("precondition"),
        UI_DISPATCH("ui_dispatch"),
        PRESENTATION_CREATE("presentation_create"),
        PRESENTATION_CONFIGURE("presentation_configure"),
        PRESENTATION_SHOW("presentation_show"),
        ACTIVITY_START("activity_start"),
        ACTIVITY_READY_WAIT("activity_ready_wait"),
        VIEW_LAYOUT_WAIT("view_layout_wait"),
        FRAME_COMMIT_WAIT("frame_commit_wait"),
        TARGET_VALIDATE("target_validate"),
        INPUT_SEND("input_send"),
        RECEIPT_WAIT("receipt_wait"),
        CLEANUP("cleanup"),
    }

    data class Observation(
        val stage: Stage,
        val exceptionType: String,
        val elapsedMs: Long,
    ) {
        fun encode(): String = "probe-v1;stage=${stage.wire};type=$exceptionType;elapsedMs=$elapsedMs"
    }

    /**
     * find does not need a full match, so the pattern may sit inside longer text. The time field
     * is limited to five digits.
     */
    private val wire = Regex(
        "probe-v1;stage=([a-z_]+);type=([A-Za-z]+);elapsedMs=([0-9]{1,5})",
    )
    private val types = setOf(
        "none",
        "SecurityException",
        "IllegalStateException",
        "IllegalArgumentException",
        "InvalidDisplayException",
        "BadTokenException",
        "TimeoutException",
        "InterruptedException",
        "OtherException",
    )

    fun decode(value: String?): Observation? {
        // The 160-character cap stops long inputs from being scanned.
        if (value == null || value.length > 160) return null
        val groups = wire.find(value)?.groupValues ?: return null
        val stage = Stage.entries.find { it.wire == groups[1] } ?: return null
        if (groups[2] !in types) return null
        // "99999" fits the regex but exceeds 60000, so decode returns null.
        val elapsed = groups[3].toLongOrNull()?.takeIf { it <= 60_000L } ?: return null
        return Observation(stage, groups[2], elapsed)
    }

    fun observe(stage: Stage, failure: Throwable?, elapsedMs: Long): Observation {
        var current: Throwable? = failure
        // Unwraps at most one ExecutionException or InvocationTargetException layer.
        if ((current is ExecutionException || current is InvocationTargetException) && current.cause != null) {
            current = current.cause
        }
        // Matches the exact class name, so subclasses of these exceptions map to OtherException.
        val type = when (current?.javaClass?.name) {
            null -> "none"
            "java.lang.SecurityException" -> "SecurityException"
            "java.lang.IllegalStateException" -> "IllegalStateException"
            "java.lang.IllegalArgumentException" -> "IllegalArgumentException"
            "android.view.WindowManager\$InvalidDisplayException" -> "InvalidDisplayException"
            "android.view.WindowManager\$BadTokenException" -> "BadTokenException"
            "java.util.concurrent.TimeoutException" -> "TimeoutException"
            "java.lang.InterruptedException" -> "InterruptedException"
            else -> "OtherException"
        }
        // Clamps the time to the range decode accepts, for example -5 becomes 0 and 75000 becomes
        // 60000.
        return Observation(stage, type, elapsedMs.coerceIn(0L, 60_000L))
    }
}
