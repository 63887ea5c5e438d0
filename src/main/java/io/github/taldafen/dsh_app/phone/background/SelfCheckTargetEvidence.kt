/*
 * Tallies the views found during one scan of the self-check target screen and decides whether the
 * screen matched what was expected. The caller passes each view to `observe`, which counts views
 * by id and keeps a match flag for the most recent view with that id. If `needsBounds` returns
 * true for a view, the caller passes that view's rectangle to `observeBounds`. Counts only grow,
 * so `targetMatched`, `counterMatched` and `textMatched` reflect every call made since
 * construction. c2 mode adds the editor, pattern and phase views to the checks.
 */
package io.github.taldafen.dsh_app.phone.background

class SelfCheckTargetEvidence(
    runId: String,
    count: Int,
    private val c2: Boolean = false,
    private val expectedText: String? = null,
    private val expectedPhase: Int? = null,
) {
    val editorId = "io.github.taldafen.dsh_app:id/phone_selfcheck_target_edit"
    private val patternId = "io.github.taldafen.dsh_app:id/phone_selfcheck_target_pattern"
    private val phaseId = "io.github.taldafen.dsh_app:id/phone_selfcheck_target_phase"
    private val markerId = "io.github.taldafen.dsh_app:id/phone_selfcheck_target_marker"
    private val counterId = "io.github.taldafen.dsh_app:id/phone_selfcheck_target_counter"
    val buttonId = "io.github.taldafen.dsh_app:id/phone_selfcheck_target_button"
    /**
     * The marker view's content description must equal this exactly; for example, runId "r7" gives
     * "dsh-c1:r7".
     */
    private val marker = "dsh-c1:$runId"
    /**
     * The counter view's text is compared as a decimal string; for example, count 12 must read
     * "12".
     */
    private val counter = count.toString()
    /**
     * Each count/flag pair works the same way: the count tallies views with that id, and the flag
     * holds the result for the last one. Because every check needs a count of exactly 1, a
     * duplicated view fails the match.
     */
    private var markers = 0
    private var markerMatches = false
    private var counters = 0
    private var counterMatches = false
    private var buttons = 0
    private var buttonUsable = false
    private var patterns = 0
    private var patternVisible = false
    private var phases = 0
    private var phaseMatches = false
    private var editors = 0
    private var editorUsable = false
    var editorBounds: Bounds? = null
        private set
    var patternBounds: Bounds? = null
        private set
    private var textMatches = false
    /**
     * Null never matches, and the length is compared before the string is built.
     */
    private fun CharSequence?.exact(value: String) = this != null && length == value.length && toString() == value
    val counterMatched
        get() = counters == 1 && counterMatches
    /**
     * This is always false outside c2 mode, whatever the editor shows.
     */
    val textMatched
        get() = c2 && editors == 1 && textMatches
    /**
     * Text is not part of this check. It is reported on its own through `textMatched`.
     */
    val targetMatched
        get() = markers == 1 && markerMatches && counters == 1 && buttons == 1 && buttonUsable &&
            if (c2)
                editors == 1 && editorUsable && patterns == 1 && patternVisible &&
                    phases == 1 && phaseMatches
            else true

    fun needsBounds(viewId: String) =
        c2 && (viewId == patternId || viewId == editorId)

    fun observe(
        viewId: String,
        patternVisible: Boolean,
        text: CharSequence?,
        description: CharSequence?,
        enabled: Boolean,
        clickable: Boolean,
        editable: Boolean = false,
        textCleared: Boolean = false,
    ) {
        // Editor, pattern and phase views are only tracked in c2 mode.
        if (c2) {
            if (viewId == editorId) {
                editors += 1
                editorUsable = patternVisible && enabled && editable
                // A null expectation accepts any text. An empty expectation accepts a cleared or
                // empty editor. Any other expectation needs that exact text and no clearing.
                textMatches = when (expectedText) {
                    null -> true
                    "" -> textCleared || text.isNullOrEmpty()
                    else -> !textCleared && text.exact(expectedText)
                }
            } else if (viewId == patternId) {
                patterns += 1
                this.patternVisible = patternVisible
            } else if (viewId == phaseId) {
                phases += 1
                // The phase text is compared with `expectedPhase` in decimal; for example, 3 must
                // read "3".
                phaseMatches = patternVisible && (expectedPhase == null || text.exact(expectedPhase.toString()))
            }
        }
        // The marker, counter and button views are checked in both modes, independently of the c2
        // block above.
        if (viewId == markerId) {
            markers += 1
            markerMatches = patternVisible && description.exact(marker)
        } else if (viewId == counterId) {
            counters += 1
            counterMatches = patternVisible && text.exact(counter)
        } else if (viewId == buttonId) {
            buttons += 1
            buttonUsable = patternVisible && enabled && clickable
        }
    }

    /**
     * This does not check c2 mode itself. A repeated call replaces the earlier bounds.
     */
    fun observeBounds(viewId: String, left: Int, top: Int, right: Int, bottom: Int) {
        if (viewId == patternId) patternBounds = Bounds(left, top, right, bottom)
        if (viewId == editorId) editorBounds = Bounds(left, top, right, bottom)
    }

    data class Bounds(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
    ) {
        val width get() = right - left
        val height get() = bottom - top
        /**
         * Requires positive width and height and edges within the root. For example,
         * (0,0,1080,2400) is inside a 1080×2400 root, but a right edge of 1081 is not.
         */
        fun inside(rootWidth: Int, rootHeight: Int) = left >= 0 && top >= 0 &&
            right > left && bottom > top && right <= rootWidth && bottom <= rootHeight
    }
}
