/*
 * Turns a chosen accessibility element into a string-keyed request, and later resolves such a
 * request back to an element. request writes the expected identity fields under fixed keys.
 * expected and native read them back through a lookup function and return null when any field is
 * missing or malformed. resolve follows either the versioned identity path through TargetResolver
 * or a plain index check. reference derives the identity and bounds that request, resolve,
 * matchesElement and identityCounts all compare. literal resolves a skill node against a frame
 * built from facts.
 */
package io.github.taldafen.dsh_app.phone.background

import unnamed.AccessibilityIdentity
import unnamed.ActionType
import unnamed.ContextKey
import unnamed.IntRect
import unnamed.AmbiguousTarget
import unnamed.Candidate
import unnamed.Candidates
import unnamed.FoundElement
import unnamed.IdSelector
import unnamed.NoTarget
import unnamed.ScreenSnapshot
import unnamed.SkillNode
import unnamed.TargetResolver
import unnamed.SingleTarget
import unnamed.TargetOutcome

internal object BackgroundTargetMatch {
    /**
     * request writes this number, and expected, native and resolve compare against it. A request
     * carrying any other version makes expected return null.
     */
    const val VERSION = 2

    data class Reference(
        val identity: AccessibilityIdentity,
        val bounds: IntRect,
    )

    data class Native(
        val windowId: Int,
        val bounds: ElementBounds,
        val checked: Boolean?,
        val labelHash: String,
        val identityCount: Int,
        val complete: Boolean,
        val className: String,
    )

    fun request(
        target: Element,
        selectable: List<Element>,
    ): Map<String, Any?> {
        /**
         * These three keys are always written. The identity keys below are added only when the
         * target has a reference, meaning its native window id, bounds and label hash are all set.
         */
        val request = mutableMapOf<String, Any?>(
            "element" to target.id,
            "expectRole" to target.role,
            "expectLabel" to target.label,
        )
        target.viewId?.let { request["expectViewId"] = it }
        reference(target)?.let { expected ->
            request["elementMatchVersion"] = VERSION
            request["expectWindowId"] = expected.identity.windowId
            request["expectKind"] = expected.identity.kind.name
            expected.identity.listClassName?.let { request["expectClassName"] = it }
            // Checked state is encoded as 1 for true, 0 for false and -1 for unknown. expected
            // decodes exactly these three values and rejects anything else.
            request["expectChecked"] = expected.identity.checked?.let { if (it) 1 else 0 } ?: -1
            // A stored native count takes priority. Otherwise the count is the number of
            // selectable elements whose identity equals the target's. For example, two identical
            // list rows give 2, and the target counts itself if it is in the list.
            request["expectMatchCount"] = target.nativeIdentityCount ?: selectable.count {
                reference(it)?.identity == expected.identity
            }
            request["expectLabelHash"] = expected.identity.labelHash
            request["expectCaptureComplete"] = if (target.nativeCaptureComplete) 1 else 0
            // Bounds are stored as left, top, right, bottom. expected accepts only an array of
            // exactly four ints.
            request["expectBounds"] = intArrayOf(
                expected.bounds.left,
                expected.bounds.top,
                expected.bounds.right,
                expected.bounds.bottom,
            )
        }
        return request
    }

    fun expected(value: (String) -> Any?): Reference? {
        if (value("elementMatchVersion") != VERSION) return null
        val windowId = value("expectWindowId") as? Int ?: return null
        val bounds = value("expectBounds") as? IntArray ?: return null
        if (bounds.size != 4) return null
        // The kind is matched by its enum name, so an unknown or missing name yields null.
        val kind = ActionType.entries.firstOrNull { it.name == value("expectKind") } ?: return null
        // Only list targets carry a class name, and for them it is required.
        val listClassName = if (kind == ActionType.LIST) {
            // LIST targets need a class name because reference supplies one only for scrollable,
            // non-editable elements.
            value("expectClassName") as? String ?: return null
        } else {
            null
        }
        // A missing or non-Int checked value rejects the whole request rather than defaulting to
        // unknown.
        val checked = when (value("expectChecked") as? Int ?: return null) {
            0 -> false
            1 -> true
            -1 -> null
            else -> return null
        }
        val role = value("expectRole") as? String ?: return null
        val label = value("expectLabel") as? String ?: return null
        val labelHash = value("expectLabelHash") as? String ?: return null
        val viewId = value("expectViewId") as? String
        val identity = AccessibilityIdentity(
            windowId,
            kind,
            role,
            viewId,
            label,
            checked,
            labelHash,
            listClassName,
        )
        return Reference(identity, IntRect(bounds[0], bounds[1], bounds[2], bounds[3]))
    }

    fun native(
        expectedLengths: Int,
        value: (String) -> Any?,
    ): List<Native>? {
        // Every native field is a parallel array with one entry per element. Any length or content
        // mismatch discards the whole batch.
        if (value("elementMatchVersion") != VERSION || expectedLengths < 0) return null
        val windowIds = value("nativeWindowId") as? IntArray ?: return null
        if (windowIds.size != expectedLengths) return null
        val bounds = value("nativeBounds") as? IntArray ?: return null
        // The product is computed as a Long, so a large count cannot wrap. For example, 3 elements
        // need 12 ints.
        if (bounds.size.toLong() != expectedLengths * 4L) return null
        val checked = value("nativeChecked") as? IntArray ?: return null
        if (checked.size != expectedLengths || checked.any { it !in -1..1 }) return null
        val labelHash = value("labelHash") as? Array<*> ?: return null
        if (labelHash.size != expectedLengths || labelHash.any { it !is String }) return null
        val identityCount = value("matchCount") as? IntArray ?: return null
        // Each element's identity count must be at least 1.
        if (identityCount.size != expectedLengths || identityCount.any { it <= 0 }) return null
        val classNames = value("nativeClassName") as? Array<*> ?: return null
        if (classNames.size != expectedLengths || classNames.any { it !is String }) return null
        return List(expectedLengths) { index ->
            Native(
                windowId = windowIds[index],
                bounds = ElementBounds(
                    bounds[index * 4],
                    bounds[index * 4 + 1],
                    bounds[index * 4 + 2],
                    bounds[index * 4 + 3],
                ),
                checked = when (checked[index]) {
                    0 -> false
                    1 -> true
                    else -> null
                },
                labelHash = labelHash[index] as String,
                identityCount = identityCount[index],
                complete = value("treeComplete") == true,
                className = classNames[index] as String,
            )
        }
    }

    fun resolve(
        value: (String) -> Any?,
        elements: List<Element>,
        inAppGrant: Boolean,
    ): TargetOutcome {
        // Any version key selects the identity path. If expected then rejects the request, control
        // does not fall back to the index path and the result is NoTarget.
        if (value("elementMatchVersion") != null) {
            // Only elements that have a reference are passed on, so requireNotNull in the bounds
            // lambda holds. A missing expected count is passed as 0.
            expected(value)?.let { expected ->
                return TargetResolver.resolveTarget(
                    expected.identity,
                    expected.bounds,
                    ArrayList(elements.filter { reference(it) != null }),
                    value("expectMatchCount") as? Int ?: 0,
                    value("expectCaptureComplete") == 1,
                    inAppGrant,
                    { it: Any? -> reference(it as Element)?.identity },
                    { it: Any? -> requireNotNull(reference(it as Element)).bounds },
                    { it: Any? -> matchesElement(expected, it as Element) },
                )
            }
        } else {
            // The stored element id is used as a 1-based index, so id 3 selects elements[2]. A
            // missing id or an out-of-range id yields NoTarget.
            elements.getOrNull((value("element") as? Int ?: return NoTarget.INSTANCE) - 1)
                ?.also { match ->
                    val role = value("expectRole") as? String
                    val label = value("expectLabel") as? String
                    val viewId = value("expectViewId") as? String
                    // Each field is compared only when present. One mismatch falls through to
                    // NoTarget.
                    if ((role == null || role == match.role) &&
                        (label == null || label == match.label) &&
                        (viewId == null || viewId == match.viewId)
                    ) return SingleTarget(match)
                }
        }
        return NoTarget.INSTANCE
    }

    /** Whether the element's reference is exactly the expected one. */
    @JvmStatic
    fun matchesElement(expected: Reference, element: Element): Boolean = reference(element) == expected

    /**
     * Without a window id, bounds or label hash there is no reference. Such an element is then
     * skipped by resolve, and identityCounts throws on it.
     */
    fun reference(element: Element): Reference? {
        val windowId = element.nativeWindowId ?: return null
        val bounds = element.nativeBounds ?: return null
        val labelHash = element.nativeLabelHash ?: return null
        return Reference(
            identity = AccessibilityIdentity(
                windowId,
                when {
                    // Editable is tested first, so an element that is both editable and scrollable
                    // is INPUT.
                    element.isEditable -> ActionType.INPUT
                    element.isScrollable -> ActionType.LIST
                    else -> ActionType.ITEM
                },
                element.role,
                element.viewId,
                element.label,
                element.nativeChecked,
                labelHash,
                (element.nativeClassName ?: "").takeIf {
                    // Only LIST kinds carry a class name, and a missing one becomes an empty
                    // string. This lets expected always find a String for lists.
                    !element.isEditable && element.isScrollable
                },
            ),
            bounds = IntRect(bounds.left, bounds.top, bounds.right, bounds.bottom),
        )
    }

    /**
     * Each element gets the number of list entries sharing its identity. For example, identities
     * A, B, A give 2, 1, 2. Every element must have a reference.
     */
    fun identityCounts(elements: List<Element>): IntArray {
        val identities = elements.map { requireNotNull(reference(it)).identity }
        val counts = identities.groupingBy { it }.eachCount()
        return IntArray(elements.size) { index -> counts.getValue(identities[index]) }
    }

    fun literal(
        node: SkillNode,
        facts: List<BackgroundRuntime.Fact>,
        packageName: String,
        top: Boolean,
        min: Int,
    ): TargetOutcome {
        // The frame is built from a placeholder snapshot that carries only the package name, plus
        // the given facts.
        val current = BackgroundRuntime.frame(
            ScreenSnapshot("b0", "", null, packageName, false, false, null, null, emptySet<Any?>(), null, emptySet<Any?>(), false),
            facts,
            top,
            min,
            null,
            null,
        )
        // The fourth argument is true only when the frame is complete and its formatted count is
        // zero.
        val matched = when (val outcome = ContextKey.resolveTarget(
            node,
            current.formatted,
            null,
            current.complete && current.formatted.count == 0,
        )) {
            is FoundElement -> {
                // The found node is resolved again by its own id to obtain exact resolved and
                // recordable values. The cast assumes this lookup also finds the node.
                val exact = ContextKey.resolveTarget(
                    IdSelector(current.snapshot.id, outcome.element.nodeId),
                    current.formatted,
                    current.snapshot.id,
                    false,
                ) as FoundElement
                SingleTarget(
                    facts[outcome.element.nodeId - 1].element.copy(
                        selectorRecordable = outcome.recordable,
                        selectorResolved = exact.resolved,
                        selectorResolvedRecordable = exact.recordable,
                    ),
                )
            }
            is Candidates -> AmbiguousTarget(
                outcome.candidates.size,
                null,
                null,
                // partial: the matches may be incomplete
                !(current.complete && current.formatted.count == 0),
                @Suppress("UNCHECKED_CAST") (outcome.candidates as List<Candidate>),
            )
            else -> NoTarget.INSTANCE
        }
        return matched
    }
}
