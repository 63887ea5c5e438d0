/*
 * Converts dispatch targets, target authorizations, candidate lists and bound selector chains
 * between objects and JSON through JsonCodec, and decides whether a gesture falls outside an
 * authorization. Every decoder returns null or an empty list on malformed input instead of
 * throwing. The target, authorization and selector encoders write the same keys their decoders
 * read. Selectors are parsed by wrapping them in a one-step background tap plan for PlanParser.
 * acknowledged and recheck read a response through a key lookup function, and needsPolicy compares
 * a target with an Authorization field by field.
 */
package io.github.taldafen.dsh_app.phone.background

import unnamed.Candidate
import unnamed.ExclusionTable
import unnamed.GestureType
import unnamed.JsonCodec
import unnamed.PlanParser
import unnamed.PlanStep
import unnamed.ResolvedMapper
import unnamed.SkillNode
import unnamed.TapAction
import unnamed.TargetKey
import unnamed.TextSource

object BackgroundDispatchTarget {
    /**
     * Dispatch target identity with an optional confirmation.
     * This is neither user-signed nor a cryptographic envelope.
     */
    data class Authorization(
        val target: TextSource,
        val confirmation: Confirmation?,
    )

    /**
     * needsPolicy compares packageName and targetProjection against the acted-on target; reason is
     * only carried through encoding and decoding.
     */
    data class Confirmation(
        val reason: String,
        val packageName: String?,
        val targetProjection: String,
    )

    /** Checks that the response acknowledges the given target facts without a recheck. */
    fun acknowledged(response: (String) -> Any?, targetFacts: String): Boolean {
        /**
         * A missing flag (null) is not 0, so the response counts as unacknowledged.
         */
        if (response("dispatchTargetRecheck") != 0) return false
        val acknowledged = response("dispatchTargetFacts") as? String ?: return false
        /**
         * The echoed facts must decode as a full target identity, and its screen must equal
         * targetFacts exactly.
         */
        val target = target(acknowledged) ?: return false
        if (target.screen != targetFacts) return false
        /**
         * The index must arrive as an Int equal to the decoded target's id; a Long with the same
         * value fails.
         */
        val index = response("dispatchTargetIndex")
        return index is Int && target.id == index
    }

    /**
     * Matches only a rejection that asks for a recheck: the action was not attempted, accepted is
     * absent, and a positive Int index is given. Any other response returns false.
     */
    fun recheck(response: (String) -> Any?): Boolean =
        response("ok") == false &&
            response("error") == "dispatchTargetRecheck" &&
            response("dispatchTargetRecheck") == 1 &&
            response("actionAttempted") == false &&
            response("accepted") == null &&
            (response("dispatchTargetIndex") as? Int)?.let { it > 0 } == true

    /** Decodes a selector chain together with its bound selectors; null when malformed. */
    fun selector(json: String): SkillNode? { return try {
        val root = JsonCodec.decode(json) as? Map<*, *> ?: return null
        val target = literal(root["on"]) ?: return null
        val bindings = root["bindings"] as? List<*> ?: return null
        // One to eight bindings are allowed, one per node in the selector chain.
        if (bindings.size !in 1 until 9) return null
        // bindSelector throws through require or requireNotNull when the chain and bindings
        // disagree, and the catch below turns that into null.
        bindSelector(bindings, target, 0)
    } catch (_: Throwable) { null } }

    /** Decodes a target identity; null when malformed. */
    fun target(json: String): TextSource? = try {
        targetFields(JsonCodec.decode(json))
    } catch (_: Throwable) { null }

    /** Decodes an unsigned target authorization; null when malformed. */
    fun authorization(json: String): Authorization? = try {
        val decoded = JsonCodec.decode(json) as? Map<*, *> ?: return null
        val target = targetFields(decoded["target"]) ?: return null
        // An absent confirmation is allowed. If one is present, it must be a map with reason and
        // projection strings, or the whole authorization is rejected.
        val confirmation = when (val value = decoded["confirmation"]) {
            null -> null
            else -> {
                val map = value as? Map<*, *> ?: return null
                Confirmation(
                    reason = map["reason"] as? String ?: return null,
                    packageName = map["package"] as? String,
                    targetProjection = map["projection"] as? String ?: return null,
                )
            }
        }
        Authorization(target, confirmation)
    } catch (_: Throwable) { null }

    fun candidates(json: String?): List<Candidate> = try {
        // One malformed item, such as an id of 0, a missing text or a missing role, makes the
        // whole list empty rather than skipping that item.
        if (json == null) emptyList() else JsonCodec.decode(json)?.let { value ->
            (value as? List<*> ?: return emptyList()).map { item ->
                val map = item as? Map<*, *> ?: return@let emptyList()
                Candidate(
                    (map["id"] as? Long)?.takeIf { it in 1L..Int.MAX_VALUE }?.toInt() ?: return@let emptyList(),
                    map["text"] as? String ?: return@let emptyList(),
                    map["role"] as? String ?: return@let emptyList(),
                    map["region"] as? String,
                )
            }
        } ?: emptyList()
    } catch (_: Throwable) { emptyList() }

    /**
     * A null confirmation or package is written as null, and the authorization decoder reads null
     * back as absent.
     */
    fun authorization(authorization: Authorization): String =
        JsonCodec.encode(mapOf(
            "target" to targetFields(authorization.target),
            "confirmation" to authorization.confirmation?.let {
                mapOf(
                    "reason" to it.reason,
                    "package" to it.packageName,
                    "projection" to it.targetProjection,
                )
            },
        ))

    fun target(target: TextSource): String = JsonCodec.encode(targetFields(target))

    fun candidates(candidates: List<Candidate>): String =
        JsonCodec.encode(candidates.map(Candidate::toMap))

    /**
     * Walks from the target out through its parents and records one binding entry per node, null
     * when unbound. The order matches the index order that bindSelector expects when decoding.
     */
    fun selector(target: SkillNode): String {
        val bindings = mutableListOf<Any?>()
        var current: SkillNode? = target
        while (current != null) {
            bindings.add(current.binding?.let(ResolvedMapper::toMap))
            // A parent that is not a SkillNode ends the walk, so the chain is cut there.
            current = current.parent as? SkillNode
        }
        return JsonCodec.encode(mapOf(
            "on" to ResolvedMapper.toMap(target),
            "bindings" to bindings,
        ))
    }

    private fun targetFields(value: Any?): TextSource? {
        // id must be a Long in 1..Int.MAX_VALUE. screen, role, label and the three flags are
        // required, search defaults to false, and the other fields stay null when missing.
        val map = value as? Map<*, *> ?: return null
        return TextSource(
            id = (map["id"] as? Long)?.takeIf { it in 1L..Int.MAX_VALUE }?.toInt() ?: return null,
            screen = map["screen"] as? String ?: return null,
            role = map["role"] as? String ?: return null,
            label = map["label"] as? String ?: return null,
            packageName = map["package"] as? String,
            app = map["app"] as? String,
            password = map["password"] as? Boolean ?: return null,
            secret = map["secret"] as? Boolean ?: return null,
            editable = map["editable"] as? Boolean ?: return null,
            viewId = map["viewId"] as? String,
            inputLabel = map["inputLabel"] as? String,
            search = (map["search"] as? Boolean) ?: false,
            selectorRecordable = map["selectorRecordable"] as? Boolean,
            selectorResolved = runCatching {
                // A selectorResolved that cannot be parsed becomes null instead of rejecting the
                // whole target.
                map["selectorResolved"]?.let(::literal)
            }.getOrNull(),
            selectorResolvedRecordable = map["selectorResolvedRecordable"] as? Boolean,
            selectorReadPackages = (map["selectorReadPackages"] as? List<*>)
                ?.filterIsInstance<String>()
                ?.filter { !it.isBlank() && it.length <= 255 }
                ?.toSet() ?: emptySet(),
        )
    }

    private fun targetFields(target: TextSource): Map<String, Any?> =
        mutableMapOf<String, Any?>(
            "screen" to target.screen,
            "id" to target.id,
            "role" to target.role,
            "label" to target.label,
            "package" to target.packageName,
            "app" to target.app,
            "password" to target.password,
            "secret" to target.secret,
            "editable" to target.editable,
            "viewId" to target.viewId,
            "inputLabel" to target.inputLabel,
            "search" to target.search,
        ).also { map ->
            target.selectorRecordable?.let { map["selectorRecordable"] = it }
            // Optional selector keys are written only when they are set.
            target.selectorResolved?.let { map["selectorResolved"] = ResolvedMapper.toMap(it) }
            target.selectorResolvedRecordable?.let {
                map["selectorResolvedRecordable"] = it
            }
            // Read packages are written only alongside a resolved selector. The decoder treats a
            // missing list as an empty set and drops blank names, names over 255 characters and
            // duplicates.
            if (target.selectorResolved != null) {
                map["selectorReadPackages"] = target.selectorReadPackages.toList()
            }
        }

    /** Parses a selector by wrapping it in a one-step background tap plan. */
    private fun literal(value: Any?): SkillNode? {
        val plan = mapOf(
            "screen" to "background",
            "steps" to listOf(mapOf("do" to "tap", "on" to value)),
        )
        // single() and the PlanStep cast throw when the plan does not yield exactly one step.
        // Callers either catch that or wrap it in runCatching. A non-tap action gives null.
        val action = (PlanParser(false).parsePlan(plan).steps.single() as PlanStep).action as? TapAction
        return action?.target as? SkillNode
    }

    /** Rebuilds the selector chain from [index] on, attaching each node's bound selector. */
    private fun bindSelector(
        bindings: List<*>,
        target: SkillNode,
        index: Int,
    ): SkillNode? {
        // The recursion needs exactly one binding per chain node. For a three-node chain, indexes
        // 0..2 are used. A fourth binding fails the check below at the outermost node, and a
        // missing one fails here.
        require(index < bindings.size)
        val next = (target.parent as? SkillNode)?.let { bindSelector(bindings, it, index + 1) }
        require(next != null || index == bindings.lastIndex)
        // A null binding rebuilds the node without a bound selector. The rebuilt parent chain is
        // kept either way.
        val binding = bindings[index] ?: return SkillNode(target.text, target.desc, target.viewId, target.role, next, target.index, null as SkillNode?)
        val node = requireNotNull(literal(binding)) { "Invalid bound selector" }
        // An unparsable binding has already thrown above, so node is always a parsed selector
        // here.
        return SkillNode(target.text, target.desc, target.viewId, target.role, next, target.index, node)
    }

    /** Whether acting on [target] falls outside what [authorization] already covers. */
    fun needsPolicy(
        gesture: GestureType,
        target: TextSource,
        authorization: Authorization,
        gated: Boolean,
        enteredText: String? = null,
    ): Boolean {
        // Returns true when the gesture needs a policy decision. With no confirmation, only the
        // package, exclusion-table and key checks can return true.
        val label = target.label
        val targetPackage = target.packageName
        // A scroll is checked only for a change of package.
        if (gesture == GestureType.SCROLL) return targetPackage != authorization.target.packageName
        val tableMatchedText = ExclusionTable.matches(target)
        // An exclusion-table match on an ungated target, or any package change, always needs a
        // policy decision.
        return if (tableMatchedText && !gated || targetPackage != authorization.target.packageName) true
        else if ((gesture == GestureType.TAP || gesture == GestureType.LONG_TAP) &&
            TargetKey.of(label, target.viewId)?.let {
                // For taps, a target whose key differs from the authorized target's key needs a
                // decision. When the target has no key (null), the check falls through to the
                // confirmation.
                it != TargetKey.of(authorization.target.label, authorization.target.viewId)
            } == true
        ) {
            true
        } else authorization.confirmation?.let { confirmation ->
            val semantic = label.takeIf(String::isNotBlank)
                ?.let { "label:${ExclusionTable.clip(30, it)}" }
                ?: "role:${target.role}"
            // The projection is "label:" plus the label clipped through ExclusionTable.clip(30,
            // …), or "role:" plus the role when the label is blank. For example, a label of Send
            // must match a stored projection of "label:Send". For typing, any entered text other
            // than the literal "••••" also needs a decision when the target and the authorized
            // target differ in exclusion-table match.
            targetPackage != confirmation.packageName ||
                semantic != confirmation.targetProjection ||
                (gesture == GestureType.TYPE && enteredText != "••••" &&
                    tableMatchedText != ExclusionTable.matches(authorization.target))
        } == true
    }

}
