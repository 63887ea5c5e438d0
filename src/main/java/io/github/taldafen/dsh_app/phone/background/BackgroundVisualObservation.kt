package io.github.taldafen.dsh_app.phone.background

import unnamed.ChangeState
import unnamed.FrameSnapshot

/**
 * Built only through create, so every instance holds a fresh frame.
 */
internal class BackgroundVisualObservation private constructor(
    private val scope: Scope,
    private val image: FrameSnapshot
) {
    data class Window(
        val id: Int,
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int
    )

    data class Scope(
        val display: Any,
        val owner: String,
        val pkg: String,
        val window: Window
    )

    fun changeFrom(previous: BackgroundVisualObservation?, now: Long): String {
        /**
         * Frames are compared only under the same scope and when the earlier frame is usable with
         * this one at now; otherwise the result is "unavailable".
         */
        if (previous == null || scope != previous.scope || !previous.image.isFollowedBy(image, now))
            return "unavailable"
        return when (image.compare(previous.image)) {
            ChangeState.CHANGED -> "changed"
            ChangeState.UNCHANGED -> "unchanged"
            ChangeState.UNAVAILABLE -> "unavailable"
        }
    }

    companion object {
        fun create(
            scope: Scope?,
            image: FrameSnapshot?,
            packageForeground: Boolean,
            ownOverlay: Boolean,
            now: Long
        ): BackgroundVisualObservation? {
            if (scope == null || image == null || !packageForeground || ownOverlay || !image.isValidAt(now))
                return null
            return scope.window.run {
                // A negative id, or zero width or height (left 10, right 10), yields no
                // observation.
                if (id < 0 || right <= left || bottom <= top) return null
                BackgroundVisualObservation(scope, image)
            }
        }
    }
}
