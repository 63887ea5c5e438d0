/*
 * Captures a frame image together with the scope, window and context that were current when it was
 * taken. A later request can then check that it still refers to the same state, and a later frame
 * can be compared against it. Instances come only from create, which rejects missing inputs,
 * secure or unverified targets, stale images and windows outside the image. matches checks that a
 * stored observation still fits the present state, and change reports any visual difference as
 * changed, unchanged or unavailable.
 */
package io.github.taldafen.dsh_app.phone.background

import unnamed.AppIdentity
import unnamed.ChangeState
import unnamed.FrameSnapshot
import unnamed.ImageGeometry

internal class BackgroundCoordinateObservation private constructor(
    val nonce: String,
    val scope: Scope,
    val window: BackgroundVisualObservation.Window,
    val context: String,
    val image: FrameSnapshot,
    private val nativeContext: BackgroundCoordinateContext?,
) {
    data class Scope(val display: Any, val owner: String, val target: AppIdentity)

    /**
     * The display is compared by identity, so a scope rebuilt with the same owner and target still
     * counts as different.
     */
    private fun sameScope(expected: Scope?): Boolean =
        expected != null && scope.display === expected.display && scope.owner == expected.owner &&
            scope.target == expected.target

    /**
     * A differing context is tolerated only for a tap request whose native context reports that an
     * ordinary tap at its coordinates still matches; a null request or native context therefore
     * requires an exact context match. The image must also keep its geometry and still be valid
     * now.
     */
    fun matches(
        expectedScope: Scope,
        expected: BackgroundVisualObservation.Window?,
        expectedContext: String?,
        expectedImage: ImageGeometry,
        nowMillis: Long,
        request: BackgroundCoordinateRequest? = null,
        currentNativeContext: BackgroundCoordinateContext? = null,
    ): Boolean =
        sameScope(expectedScope) &&
            window == expected &&
                (context == expectedContext ||
                    request?.gesture == "tap" &&
                    nativeContext?.ordinaryTapMatches(
                        currentNativeContext,
                        request.x,
                        request.y,
                    ) == true) &&
            image.geometry == expectedImage && image.isValidAt(nowMillis)

    fun change(
        expectedScope: Scope?,
        expected: BackgroundVisualObservation.Window?,
        current: FrameSnapshot?,
        targetVerified: Boolean,
        nowMillis: Long,
    ): String {
        // Any failed precondition, including a current frame that does not follow the stored
        // image, reports unavailable rather than a comparison.
        if (!targetVerified || !sameScope(expectedScope) || window != expected ||
            current == null || !image.isFollowedBy(current, nowMillis)) return "unavailable"
        return when (current.compare(image)) {
            ChangeState.CHANGED -> "changed"
            ChangeState.UNCHANGED -> "unchanged"
            ChangeState.UNAVAILABLE -> "unavailable"
        }
    }

    companion object {
        fun create(
            nonce: String,
            scope: Scope?,
            window: BackgroundVisualObservation.Window?,
            context: String?,
            image: FrameSnapshot?,
            targetVerified: Boolean,
            secure: Boolean,
            nowMillis: Long,
            nativeContext: BackgroundCoordinateContext? = null,
        ): BackgroundCoordinateObservation? {
            val currentScope = scope ?: return null
            val currentWindow = window ?: return null
            val currentContext = context ?: return null
            val currentImage = image ?: return null
            val geometry = currentImage.geometry
            // The window must have positive size and lie within the image; in a 1080 by 1920
            // image, for example, right 1080 passes while right 1081 is rejected.
            if (!targetVerified || secure || !currentImage.isValidAt(nowMillis) ||
                currentWindow.id < 0 ||
                currentWindow.left < 0 ||
                currentWindow.top < 0 ||
                currentWindow.right <= currentWindow.left ||
                currentWindow.bottom <= currentWindow.top ||
                currentWindow.right > geometry.width ||
                currentWindow.bottom > geometry.height
            ) return null
            return BackgroundCoordinateObservation(
                nonce,
                currentScope,
                currentWindow,
                currentContext,
                currentImage,
                nativeContext,
            )
        }
    }
}
