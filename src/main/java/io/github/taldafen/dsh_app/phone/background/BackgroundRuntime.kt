/*
 * Builds a RuntimeFrame from a screen snapshot and per-element facts, polls a reader until a value
 * settles or time runs out, and answers small timing and request checks. frame turns each Fact
 * into a NodeRecord and derives the observation keys that same and changed compare; those two
 * comparisons only count frames that are complete and not marked poorTree. poll either returns its
 * initial value at once or hands read, accept, same, reject, resolve and yieldFor wrappers plus a
 * WaitClock to PluginBridge.awaitValue. resolveCandidate shares an unresolved flag with poll's
 * reader so the resolver runs only on freshly read values. beforeDispatch lets a RuntimeWaitState
 * hook see a fresh frame and refuses to go on when the screen hides its content.
 */
package io.github.taldafen.dsh_app.phone.background

import unnamed.ActionResult
import unnamed.ActionResult2
import unnamed.AmbiguousResult
import unnamed.BooleanHolder
import unnamed.FlowSource
import unnamed.ActionType
import unnamed.AttributeOrigin
import unnamed.FingerprintCodec
import unnamed.NodeState
import unnamed.ResultBuilder
import unnamed.Candidate
import unnamed.ClockStamp
import unnamed.PluginBridge
import unnamed.WaitClock
import unnamed.FindResult
import unnamed.IntRect
import unnamed.NodeRecord
import unnamed.ReadState
import unnamed.Unsatisfied
import unnamed.ResourceBudget
import unnamed.RuntimeFrame
import unnamed.RuntimeWaitState
import unnamed.ScreenSnapshot
import unnamed.SourceBlock
import unnamed.abortPoll

internal object BackgroundRuntime {
    /**
     * One element as frame consumes it; dismissDescriptionSafe only reaches the tree key and
     * dismissibleSafe, never the semantic key, so flipping it leaves the observation keys
     * unchanged.
     */
    data class Fact(
        val element: Element,
        val clickable: Boolean,
        val longClickable: Boolean,
        val focused: Boolean,
        val dismissDescriptionSafe: Boolean = false,
        val clippedSources: List<SourceBlock> = emptyList(),
    )

    /**
     * What poll returns: value is the last non-null value read, or initial when nothing was read;
     * candidates are filled only when the resolver's final answer was an AmbiguousResult.
     */
    data class Poll<T>(
        val value: T,
        val waitMs: Long,
        val waitedFor: ReadState,
        val candidates: List<Candidate> = emptyList(),
        val yieldedForLocalAction: Boolean = false,
    )

    /**
     * Facts must come in document order with indent as depth, because the enclosing scroll
     * container is found with a stack rather than a tree walk.
     */
    fun frame(
        screen: ScreenSnapshot,
        facts: List<Fact>,
        clip: Boolean,
        scrollState: Int,
        portrait: Boolean?,
        keyboardUp: Boolean?,
        dismissSafe: Boolean = false,
        previous: ResultBuilder? = null,
    ): RuntimeFrame {
        val nodeRecords = ArrayList<NodeRecord>(facts.size)
        /**
         * Holds the chain of scrollable elements that may still enclose later ones; their indents
         * strictly increase from bottom to top.
         */
        val scrollableStack = ArrayList<Element>()
        for (item in facts) {
            val element = item.element
            // Leave every scroll container that does not enclose this element.
            while (scrollableStack.lastOrNull()?.let { it.indent >= element.indent } == true) {
                scrollableStack.removeAt(scrollableStack.lastIndex)
            }
            // Example: a list at indent 1 with id 5, then an item at indent 2, gives the item
            // parent 5; a following element at indent 1 pops the list and gets whatever scrollable
            // lies below it, or null.
            val parent = scrollableStack.lastOrNull()?.id
            val parts = listOf(
                element.role,
                element.label,
                element.viewId.orEmpty(),
                element.bounds.toString(),
                element.region.name,
                element.indent.toString(),
                element.states.joinToString("\u0001"),
                element.isPassword.toString(),
                element.isSecretField.toString(),
                element.isEditable.toString(),
                element.isScrollable.toString(),
                item.clickable.toString(),
                item.longClickable.toString(),
                item.focused.toString(),
                element.sensitive.toString(),
            )
            // Each part is length-prefixed so that separators inside values cannot collide.
            val semanticKey = parts.joinToString("|") { "${it.length}:$it" }
            // Length prefixes keep parts apart: a label "a|b" becomes "3:a|b", so it cannot be
            // read as two parts.
            val treeSemanticKey = (parts + item.dismissDescriptionSafe.toString()).joinToString("|") { "${it.length}:$it" }
            // The formatted element, in NodeRecord's positional order (the value's own name, then the
            // field's where they differ). Password and secret fields count in passwordSeen and in
            // the semantic keys; editable is the INPUT kind.
            nodeRecords += NodeRecord(
                element.id - 1, // windowId
                element.id, // id (nodeId)
                element.packageName, // packageName (className)
                -1, // childIndex: no tree index here
                if (element.isEditable) ActionType.INPUT else if (element.isScrollable) ActionType.LIST else ActionType.ITEM, // kind (nodeType)
                element.role, // role (resourceId)
                BackgroundTree.cap(element.label), // label (contentDescription)
                element.label, // text (tooltip)
                element.bounds?.let { IntRect(it.left, it.top, it.right, it.bottom) } ?: IntRect(0, 0, 0, 0),
                item.clickable,
                item.longClickable,
                item.focused, // focusable; with kind INPUT this is the focused input
                element.isScrollable, // scrollable
                false, // checked: not reported
                0, // childCount
                !element.states.contains("\u4e0d\u53ef\u7528"), // enabled
                element.viewId, // viewId (text)
                null, // hintText
                null, // minRange
                parent, // parentId (maxRange)
                treeSemanticKey, // changeHash (titleText)
                treeSemanticKey, // semanticStableHash (subtitleText)
                semanticKey, // semanticSource (description)
                element.label, // traversalText (tooltipText)
                null, // labelText
                false, // selectable
                null, // extras
                null, // paneTitle
                false, // selected
                true, // visible
                !element.sensitive, // important: a sensitive element is not
                null, // stateDescription
                null, // roleDescription
                item.clippedSources, // clippedSources (actions)
                element.viewId, // viewIdResourceName
                null, // collectionInfo
                0, // liveRegion
                dismissSafe && item.dismissDescriptionSafe, // dismissibleSafe (dismissable)
                0,
                0,
            )
            // Pushed only after its own record, so a scrollable gets the outer container as its
            // parent and becomes the parent of deeper elements that follow.
            if (element.isScrollable) scrollableStack.add(element)
        }

        // The previous own state (the node table: states and the id-to-index map) is only reused
        // when it covers exactly the same elements.
        val next = previous?.takeIf { !screen.hidden && it.indexMap.keys == facts.map { fact -> fact.element.id }.toSet() }?.let { old ->
            val updates = facts.associateBy({ it.element.id }) { item ->
                AttributeOrigin(
                    "background-own-v1",
                    FingerprintCodec.fingerprint(
                        listOf(
                            item.element.role,
                            item.element.label,
                            item.element.isPassword,
                            item.element.isSecretField,
                            item.element.isEditable,
                            item.element.isScrollable,
                            item.clickable,
                            item.longClickable,
                            item.focused,
                            item.element.states.size,
                        ) + item.element.states,
                    ),
                    null,
                )
            }
            // The states are copied so the previous table is left untouched; the id-to-index
            // entries are the same. Every id is in old.indexMap because of the key-set check above.
            val table = ResultBuilder()
            table.states.addAll(old.states)
            table.indexMap.putAll(old.indexMap)
            // Only the states of the given ids are replaced, each with a copy carrying the new
            // fingerprint; the fingerprint lists the states count before the states themselves.
            // When previous is null, the screen is hidden or the id sets differ, next stays null
            // and the frame carries no own state.
            updates.forEach { (id, signature) ->
                (old.indexMap[id] as Int?)?.let { table.states[it] = NodeState.copy(table.states[it] as NodeState, false, false, signature, 15) }
            }
            table
        }

        /**
         * textNodeCount counts records whose capped label is non-empty; existingIds is a set, so
         * elements with equal tree keys collapse into one entry.
         */
        val footer = FindResult(
            screen.text, // topTitle
            nodeRecords, // records
            nodeRecords.count { it.contentDescription.isNotEmpty() }, // textNodeCount
            screen.poorTree, // treeTooShort
            nodeRecords.map { it.subtitleText }.toSet(), // existingIds: semanticStableHash
            scrollState,
            emptyList<Any?>(), // candidates
            next?.build(), // ownState
        )
        /**
         * The observation keys are the package (an empty string when unknown), the two flags as
         * text ("null" when unknown), then each element's semantic key in order, so reordering
         * elements changes the keys.
         */
        val stable = listOf(
            screen.packageName ?: "",
            portrait.toString(),
            keyboardUp.toString(),
        ) + nodeRecords.map { it.description } // semanticSource
        /**
         * Names only the flags whose value is known.
         */
        val scroll = buildSet {
            if (portrait != null) add("portrait")
            if (keyboardUp != null) add("keyboardUp")
        }
        /**
         * A frame is complete only when clipping was done, scrollState is 0, the screen is not
         * hidden and its package is known; the same value is reported as targetComplete.
         */
        val complete = clip && scrollState == 0 && !screen.hidden && screen.packageName != null
        return RuntimeFrame(
            screen,
            footer, // observation
            stable, // observationKeys
            complete,
            facts.any { it.element.isPassword || it.element.isSecretField }, // passwordSeen
            null, // treeNodeVisits
            scroll, // pageScrollState (observationMetadataKeys)
            complete, // targetComplete
        )
    }

    /**
     * Only the exact combination of skipUnready, not ready and reason "frameNotReady" skips the
     * observation; an unready frame with any other reason still runs onObserve and is returned.
     */
    fun <T> observation(value: T, ready: Boolean, reason: String?, skipUnready: Boolean, onObserve: () -> Unit): T? {
        if (skipUnready && !ready && reason == "frameNotReady") return null
        onObserve()
        return value
    }

    fun <T> poll(
        initial: T,
        budgetMs: Long,
        remainingMs: () -> Long,
        now: () -> Long,
        sleep: (Long) -> Unit,
        cancelled: () -> Boolean,
        read: () -> T?,
        resolve: ((T) -> ActionResult?)? = null,
        intervalMs: Long = 250L,
        accept: (T) -> Boolean = { true },
        same: (T, T) -> Boolean = { left, right -> left == right },
        reject: (T) -> Boolean = { false },
        yieldFor: ((T) -> Boolean)? = null,
        waitForChange: Boolean = yieldFor == null,
        allowActionJournalAttempt: Boolean = false,
    ): Poll<T> {
        val started = now()

        // Returns quietly while not cancelled and time remains; otherwise abortPoll ends the poll.
        fun active() {
            if (!cancelled() && remainingMs() > 0L) return
            abortPoll()
        }

        fun elapsed(): Long = (now() - started).coerceAtLeast(0L)

        // With the defaults this shortcut is taken only when yieldFor is given and there is no
        // resolver; it never calls read and reports the initial value.
        if (resolve == null && !waitForChange) {
            active()
            // Yielding needs a non-null initial value that yieldFor accepts and must still be
            // inside the budget after a second active check; otherwise the plain result is
            // returned.
            if (initial != null && elapsed() < budgetMs && yieldFor != null && yieldFor(initial)) {
                active()
                if (elapsed() < budgetMs) {
                    return Poll(initial, elapsed(), ReadState.NONE, yieldedForLocalAction = true)
                }
            }
            return Poll(initial, elapsed(), ReadState.NONE)
        }
        val clock = object : WaitClock {
            // Sleeps at most 250 ms, trimmed to what is left before the deadline and to
            // remainingMs; for example 100 ms before the deadline with 5000 ms remaining it sleeps
            // 100 ms. When done() already holds it calls abortPoll instead of sleeping.
            override fun awaitChange(stepMs: Long, deadline: Long, done: () -> Boolean) {
                if (!done()) {
                    val left = (deadline - now()).coerceAtLeast(0L)
                    val pause = minOf(250L, left, remainingMs())
                    if (pause > 0L) {
                        sleep(pause)
                    }
                } else {
                    abortPoll()
                }
            }

            override fun nowMs(): Long {
                return now()
            }

            override fun stamp(): ClockStamp {
                return ClockStamp(0L, started)
            }
        }
        // current is the latest read, which may be null; latest keeps the last non-null one and
        // becomes Poll.value.
        var current: T? = initial
        var latest: T = initial
        var first = true
        // Set when a fresh non-null value arrives and cleared by resolveCandidate, so the resolver
        // sees each read value once.
        val unresolved = BooleanHolder(0)
        val resolution = FlowSource(0)
        val deadline = started + budgetMs
        // The stop check mirrors active(); accept, same, reject and yieldFor all answer false for
        // null values. checkNotNull throws if awaitValue gives back null.
        val out = checkNotNull(PluginBridge(clock).awaitValue(
            0L,
            intervalMs,
            intervalMs,
            budgetMs,
            { cancelled() || remainingMs() <= 0L },
            {
                // The first read hands back the initial value when there is one.
                unresolved.value = first && current != null
                // A non-null initial value is returned on the first call without reading; after
                // the deadline no more reads happen and the last value is handed back again.
                if ((!first || current == null) && now() < deadline) {
                    val value = read()
                    current = value
                    unresolved.value = value != null
                    if (value != null) {
                        latest = value
                    }
                }
                first = false
                current
            },
            { item: Any? -> @Suppress("UNCHECKED_CAST") val value = item as T?; value != null && accept(value) },
            { one: Any?, other: Any? ->
                @Suppress("UNCHECKED_CAST") val left = one as T?
                @Suppress("UNCHECKED_CAST") val right = other as T?
                left != null && right != null && same(left, right)
            },
            { item: Any? -> @Suppress("UNCHECKED_CAST") val value = item as T?; value != null && reject(value) },
            resolve?.let { resolver ->
                @Suppress("UNCHECKED_CAST")
                { item: Any? -> resolveCandidate(resolution, unresolved, resolver as (Any?) -> Any?, item) }
            },
            0L,
            true,
            yieldFor?.let { check -> { item: Any? -> @Suppress("UNCHECKED_CAST") val value = item as T?; value != null && check(value) } },
            allowActionJournalAttempt,
        ))
        // Candidates come from the resolution left by the last resolveCandidate call; any later
        // call overwrites it.
        return Poll(
            latest,
            out.waitMs,
            out.waitedFor,
            @Suppress("UNCHECKED_CAST") ((resolution.value as? AmbiguousResult)?.candidates as List<Candidate>?) ?: emptyList(),
            out.yieldedForLocalAction,
        )
    }

    /**
     * Runs the resolver at most once per value read (while unresolved is set) and keeps what it
     * gave in resolution; "no resolution" stands as Unsatisfied. True when the value resolved.
     */
    @JvmStatic
    fun resolveCandidate(resolution: FlowSource, unresolved: BooleanHolder, resolver: (Any?) -> Any?, value: Any?): Boolean {
        // When called again on a value already resolved, unresolved is false, so the result is
        // Unsatisfied and it replaces the earlier resolution.
        val resolved = if (unresolved.value && value != null) resolver(value) ?: Unsatisfied.INSTANCE else Unsatisfied.INSTANCE
        resolution.value = resolved
        unresolved.value = false
        return resolved != Unsatisfied.INSTANCE
    }

    /**
     * A frame takes part in comparisons only when it is complete and its tree is not too short.
     */
    private fun comparable(frame: RuntimeFrame): Boolean =
        frame.complete && !frame.snapshot.poorTree

    /**
     * Two incomplete frames with identical keys are not the same; with changed below, both can be
     * false for one pair.
     */
    fun same(left: RuntimeFrame, right: RuntimeFrame): Boolean =
        comparable(left) && comparable(right) && left.observationKeys == right.observationKeys

    /**
     * A missing before frame never counts as a change.
     */
    fun changed(before: RuntimeFrame?, after: RuntimeFrame): Boolean =
        before != null && comparable(before) && comparable(after) &&
            before.observationKeys != after.observationKeys

    fun <T> beforeDispatch(
        safety: RuntimeWaitState?,
        observe: () -> T?,
        predicate: (T) -> RuntimeFrame,
        message: (T) -> ScreenSnapshot,
    ): ActionResult2? {
        // Without a hook observe is never called and dispatch goes on.
        val hook = safety?.onBeforeDispatch ?: return null
        val fresh = observe()
        val current = fresh?.let(predicate)
        // The hook runs even when observe gave null, and then receives null.
        hook(current)
        // Refusal needs both a hidden screen and stopOnSensitive; a non-null current implies fresh
        // was non-null, so checkNotNull holds here, and the message snapshot is built from that
        // fresh value.
        return if (current?.snapshot?.hidden == true && safety.stopOnSensitive) {
            val latest = checkNotNull(fresh)
            ActionResult2(false, "当前应用隐藏了无障碍内容，没有继续操作；请交回用户。", message(latest))
        } else {
            null
        }
    }

    /**
     * Any kind not listed gets 250 ms.
     */
    fun firstMs(kind: String): Long = when (kind) {
        "launch", "create" -> 300L
        "text" -> 200L
        else -> 250L
    }

    fun postReadLimit(limit: ResourceBudget, reactionMs: Long): Long {
        val state = limit.limit
        // With a condition set the remaining time is taken from clampedRemaining with 8000 ms;
        // otherwise the smaller of reactionMs and remainingMs, floored at zero: reaction 1500 and
        // remaining 900 give 900, remaining -50 gives 0.
        if (state.condition != null) {
            return limit.clampedRemaining(8000L)
        }
        // remainingMs must yield a Number, or the cast throws.
        return minOf(reactionMs, (state.remainingMs.invoke() as Number).toLong()).coerceAtLeast(0L)
    }

    /**
     * && binds tighter than ||, so without precision every type passes; with precision, version
     * must be supported and the type one of the four, so "swipe" fails even at version 1.
     */
    fun validRequest(type: String?, precision: Boolean, version: Any?): Boolean =
        !precision || supported(version) && type in setOf("tap", "scroll", "key", "text")

    /**
     * Only an Int equal to 1 counts; a Long 1L or the string "1" does not.
     */
    fun supported(version: Any?): Boolean = version is Int && version == 1
}
