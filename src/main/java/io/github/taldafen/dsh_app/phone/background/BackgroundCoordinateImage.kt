/*
 * Holds one pending coordinate receipt per screen, together with its target rectangles, sensitive
 * targets and secret areas. Every coordinate lookup is refused until that receipt has been
 * accepted for the same screen. A caller registers a candidate, accepts it, publishes a scope for
 * the screen, queries targets, and finally takes the receipt, which clears the candidate state.
 * The scope is tracked separately: clear leaves it in place, and only publishScope or
 * invalidateScope change it. Every instance method synchronizes on the object, so each step is
 * atomic with respect to the others.
 */
package io.github.taldafen.dsh_app.phone.background

import unnamed.AppIdentity
import unnamed.IntRect
import unnamed.VisualBounds

internal class BackgroundCoordinateImage {
    data class Receipt(val nonce: String, val width: Int, val height: Int) {
        companion object {
            /**
             * Accepts only an Int version equal to 1, a nonce of 1 to 128 characters and positive
             * Int dimensions; any other type, such as a Long 1, yields null.
             */
            fun parse(version: Any?, nonce: Any?, width: Any?, height: Any?): Receipt? =
                if (version == 1 && nonce is String &&
                    nonce.isNotEmpty() && nonce.length <= 128 && width is Int && height is Int &&
                    width > 0 && height > 0
                ) Receipt(nonce, width, height) else null
        }
    }

    data class Result(val ok: Boolean, val attempted: Boolean, val change: String) {
        companion object {
            fun parse(receipt: Receipt, field: (String) -> Any?): Result? {
                // Re-parses the identity fields from the reply and compares them with the issued
                // receipt by data-class equality, so nonce, width and height must all match.
                val identityMatches = Receipt.parse(
                    field("backgroundCoordinates"),
                    field("coordinateObservation"),
                    field("coordinateWidth"),
                    field("coordinateHeight"),
                ) == receipt
                if (!identityMatches) return null
                val attempted = field("actionAttempted") as? Boolean ?: return null
                val ok = field("ok") as? Boolean ?: return null
                // A success that claims no action was attempted is contradictory, so the whole
                // reply is rejected.
                if (ok && !attempted) return null
                // Unknown or missing change values fall back to unavailable, and a failed result
                // always reports unavailable; for example, ok false with visualChange changed
                // still gives unavailable.
                val field = (field("visualChange") as? String)?.takeIf {
                    it in setOf("changed", "unchanged", "unavailable")
                } ?: "unavailable"
                return Result(ok, attempted, if (ok) field else "unavailable")
            }
        }
    }

    private var screen: String? = null
    private var receipt: Receipt? = null
    /**
     * Set only by accept; every candidate call resets it, so each new receipt must be accepted
     * again.
     */
    private var accepted = false
    private var scope: BackgroundCoordinateObservation.Scope? = null
    /**
     * Screen the scope was published for; target queries require it to equal both the caller's
     * screen and the candidate screen.
     */
    private var scopeScreen: String? = null
    private var targets: Map<Int, VisualBounds> = emptyMap()
    private var sensitiveTargets: List<BackgroundCoordinateTarget> = emptyList()
    private var secretBounds: List<VisualBounds> = emptyList()

    @Synchronized fun candidate(
        screen: String,
        receipt: Receipt?,
        targets: Map<Int, VisualBounds> = emptyMap(),
        sensitiveTargets: List<BackgroundCoordinateTarget> = emptyList(),
        secretBounds: List<VisualBounds> = emptyList(),
    ) {
        this.screen = screen
        this.receipt = receipt
        accepted = false
        // Copies the inputs so that later changes to the caller's collections cannot alter the
        // stored targets.
        this.targets = targets.toMap()
        this.sensitiveTargets = sensitiveTargets.toList()
        this.secretBounds = secretBounds.toList()
    }

    @Synchronized fun accept(screen: String) {
        // Without a candidate receipt for this exact screen, the call does nothing.
        if (this.screen == screen && receipt != null) accepted = true
    }

    /**
     * The scope's display is a fresh identity token, and observations compare it with ===, so a
     * new owner or target makes earlier observations stop matching; an ineligible screen or a
     * missing target clears the scope.
     */
    @Synchronized fun publishScope(screen: String, eligible: Boolean, owner: String, target: AppIdentity?) {
        scopeScreen = screen
        // Reuse the existing scope object when owner and target are unchanged.
        scope = if (eligible && target != null) {
            scope?.takeIf { it.owner == owner && it.target == target } ?: BackgroundCoordinateObservation.Scope(Any(), owner, target)
        } else {
            null
        }
    }

    @Synchronized fun invalidateScope() {
        scopeScreen = null
        scope = null
    }

    /**
     * Unlike acceptedScope, this returns the scope without requiring an accepted receipt.
     */
    @Synchronized fun scope(screen: String): BackgroundCoordinateObservation.Scope? =
        scope?.takeIf { scopeScreen == screen }

    @Synchronized fun acceptedScope(screen: String): BackgroundCoordinateObservation.Scope? =
        scope?.takeIf { accepted && receipt != null && this.screen == screen && scopeScreen == screen }

    /**
     * Area is computed as a Long so that large bounds cannot overflow Int. If bounds 0,0,100,50
     * (area 5000) and 10,10,30,30 (area 400) both contain the point, the second is returned; on
     * equal areas, the first listed wins.
     */
    @Synchronized fun sensitiveTargetAt(screen: String, x: Int, y: Int): BackgroundCoordinateTarget? {
        if (!accepted || this.screen != screen || scopeScreen != screen || scope == null) return null
        // The smallest containing target wins.
        return sensitiveTargets.filter { it.bounds.contains(x, y) }
            .minByOrNull {
                (it.bounds.right - it.bounds.left).toLong() * (it.bounds.bottom - it.bounds.top)
            }
    }

    @Synchronized fun targetAt(screen: String, x: Int, y: Int): Int? {
        if (!accepted || this.screen != screen || scopeScreen != screen || scope == null) return null
        // Returns null when no target, or more than one target, contains the point.
        return targets.filterValues { it.contains(x, y) }.keys.singleOrNull()
    }

    /**
     * Since the end defaults to the start, a single point can be tested. Unlike the target
     * lookups, this needs no published scope, only an accepted candidate for the screen.
     */
    @Synchronized fun secretAlong(screen: String, startX: Int, startY: Int, endX: Int = startX, endY: Int = startY): Boolean =
        accepted && this.screen == screen && secretBounds.any {
            IntRect(it.left, it.top, it.right, it.bottom).intersectsLine(startX, startY, endX, endY)
        }

    @Synchronized fun take(
        screen: String,
        validate: (Receipt) -> Boolean = { true },
    ): Receipt? {
        val candidate = receipt.takeIf { accepted && this.screen == screen }
        // A failed validation returns null without clearing, so the accepted receipt stays
        // available.
        if (candidate != null && !validate(candidate)) return null
        // Also reached when nothing was accepted or the screen differs, so such a call still
        // discards the pending candidate.
        clear()
        return candidate
    }

    /**
     * Leaves scope and scopeScreen unchanged.
     */
    @Synchronized fun clear() {
        screen = null
        receipt = null
        accepted = false
        targets = emptyMap()
        sensitiveTargets = emptyList()
        secretBounds = emptyList()
    }

    companion object {
        // Any invalid, unordered or overlapping entry rejects the whole set.
        fun targets(
            version: Any?,
            tokens: Any?,
            boundsMembers: Any?,
            limit: Int,
            width: Int,
            height: Int,
        ): Map<Int, VisualBounds> {
            // Each token needs exactly four bound values, and at most 120 tokens are accepted.
            if (version != 1 || tokens !is IntArray ||
                tokens.size > 120 ||
                boundsMembers !is IntArray || boundsMembers.size != tokens.size * 4
            ) return emptyMap()
            val parsed = linkedMapOf<Int, VisualBounds>()
            tokens.forEachIndexed { index, token ->
                val bounds = VisualBounds(
                    boundsMembers[index * 4],
                    boundsMembers[index * 4 + 1],
                    boundsMembers[index * 4 + 2],
                    boundsMembers[index * 4 + 3],
                )
                // Tokens must rise strictly within 1..limit, so [3, 7] passes the order check
                // while [5, 5] or [7, 3] reject everything. Each rectangle must lie inside width
                // by height and must not intersect any earlier one.
                if (
                    token !in 1..limit || index > 0 && token <= tokens[index - 1] ||
                    width <= 0 || height <= 0 || !bounds.isValid || bounds.left < 0 || bounds.top < 0 ||
                    bounds.right > width || bounds.bottom > height ||
                    parsed.values.any { it.intersects(bounds) }
                ) return emptyMap()
                parsed[token] = bounds
            }
            // Insertion order follows token order.
            return parsed
        }
    }
}
