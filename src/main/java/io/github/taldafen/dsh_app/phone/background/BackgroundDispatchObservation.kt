/*
 * Checks and assembles what a background dispatch reports about a target app's screen. accept
 * looks up an element, checks its key/value fields with valid (which in turn uses readPackages),
 * and rebuilds the RuntimeFrame from invoke with dispatch-reported values. It then hands that
 * frame, or null, to the wait state's callback. The byte-array clippedSources decodes a bounded
 * binary list of SourceBlocks and yields an empty list on any malformed input. The list-based
 * clippedSources builds hashed blocks from the scrollable ancestors of one label in a flattened,
 * indent-ordered tree.
 */
package io.github.taldafen.dsh_app.phone.background

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.util.regex.Pattern
import unnamed.AppId
import unnamed.BranchFilter
import unnamed.FilePickerUtils
import unnamed.ScreenSnapshot
import unnamed.RuntimeFrame
import unnamed.RuntimeWaitState
import unnamed.SourceBlock
import unnamed.SourceEntry

object BackgroundDispatchObservation {
    /**
     * One row of a flattened tree in document order, where indent is depth; only scrollable rows
     * can contribute blocks in clippedSources(labels, limit).
     */
    data class LabelSource(
        val label: String,
        val source: String?,
        val indent: Int,
        val scrollable: Boolean,
    )

    /**
     * Runs attach on the owner when owner() gives non-null and drops every exception, so a null
     * owner or a failing attach just does nothing.
     */
    fun <T> attach(
        owner: () -> T?,
        attach: T.() -> Unit,
    ) {
        try {
            val owner = owner() ?: return
            owner.attach()
        } catch (_: InterruptedException) {
            // Catching InterruptedException clears the thread's flag, so it is set again to keep
            // the interruption visible to callers.
            Thread.currentThread().interrupt()
        } catch (_: Exception) {
        }
    }

    // Layout: version, block count, then per block its length, trailing flag,
    // hashed lines and digest bytes.
    fun clippedSources(value: Any?): List<SourceBlock> =
        (value as? ByteArray)?.let { bytes ->
            runCatching {
                // Inputs over 32768 bytes are rejected; any failed require or a truncated read
                // throws inside runCatching, so the caller gets emptyList rather than a partial
                // list.
                require(bytes.size <= 32768)
                DataInputStream(ByteArrayInputStream(bytes)).use { data ->
                    require(data.readInt() == 1)
                    val nodes =
                        data.readInt()
                            .also {
                                // At most 60 blocks; 0 is allowed and yields an empty list.
                                require(it in 0..60)
                            }
                    val result = ArrayList<SourceBlock>(nodes)
                    repeat(nodes) {
                        val length = data.readInt()
                        val trailing = data.readBoolean()
                        // 2_000_001 is accepted here only so a trailing block can exceed the
                        // 2_000_000 ceiling that the check below applies to other blocks.
                        require(length in 0..2_000_001)
                        // Each block carries between zero and two entries.
                        val lineCount = data.readInt().also { require(it in 0..2) }
                        val lines = ArrayList<SourceEntry>(lineCount)
                        repeat(lineCount) {
                            val lineLength = data.readInt()
                            val digest = data.readUTF()
                            val prefix = data.readUTF()
                            // Entry lengths must be 1..2_000_000, and the digest must be exactly
                            // 64 lowercase hex characters.
                            require(
                                lineLength in 1..2_000_000 &&
                                    Pattern.compile("[0-9a-f]{64}").matcher(digest).matches(),
                            )
                            // The prefix is either empty, stored as null, or exactly one ellipsis
                            // character.
                            require(prefix.isEmpty() || prefix == "\u2026")
                            lines +=
                                SourceEntry(
                                    lineLength,
                                    digest,
                                    prefix.takeIf { it.isNotEmpty() },
                                )
                        }
                        val digestBytes =
                            data.readInt()
                                .also {
                                    // The count must be a multiple of 32 up to 32768; for example,
                                    // 64 reads two 32-byte digests and 40 fails.
                                    require(it in 0..32768 && it % 32 == 0)
                                }
                        val digest = ByteArray(digestBytes)
                        data.readFully(digest)
                        // A non-trailing block needs length ≤ 2_000_000, at least one entry and
                        // non-empty digest bytes; a trailing block skips all three checks.
                        require(
                            trailing ||
                                (
                                    length <= 2_000_000 &&
                                        lines.isNotEmpty() && digest.isNotEmpty()
                                ),
                        )
                        result += SourceBlock(lines, digest, length, trailing)
                    }
                    // Leftover bytes after the last block make the whole input invalid.
                    require(data.available() == 0)
                    // The summed byteSize() of all blocks is computed as Long and capped at 32768.
                    require(
                        result.sumOf { it.byteSize().toLong() } <= 32768L,
                    )
                    result
                }
            }.getOrNull()
        } ?: emptyList()

    /**
     * Returns null unless value is an Array of 1..601 non-blank strings, each at most 255
     * characters, that includes packageName; duplicates collapse, so ["a","a"] with "a" gives
     * {"a"}.
     */
    fun readPackages(
        packageName: String,
        value: Any?,
    ): Set<String>? {
        val array = value as? Array<*> ?: return null
        val size = array.size
        if (size !in 1..601 || array.any {
                it !is String || it.isBlank() || it.length > 255
            } || !array.contains(packageName)
        ) {
            return null
        }
        return array.map { it as String }.toSet()
    }

    /**
     * Needs requestedTyping to be exactly true; "tap" always passes, "text" only before an
     * attempt, "scroll" follows typingRequested, and any other kind, including null, fails.
     */
    fun requested(
        kind: String?,
        requestedTyping: Any?,
        typingRequested: Boolean,
        attempted: Boolean,
    ): Boolean =
        requestedTyping == true &&
            when (kind) {
                "tap" -> true
                "text" -> !attempted
                "scroll" -> typingRequested
                else -> false
            }

    /**
     * Returns silently when there is no callback; otherwise the callback is called once, with null
     * when accepted isn't true, the element is null, validation fails or any non-interrupt
     * exception occurs.
     */
    fun <T> accept(
        dispatch: RuntimeWaitState?,
        target: AppId,
        accepted: Any?,
        element: () -> T?,
        combiner: (T, String) -> Any?,
        invoke: T.() -> RuntimeFrame,
    ) {
        val onDispatchObservation = dispatch?.onDispatchObservation ?: return
        val observed =
            if (accepted != true) {
                null
            } else {
                try {
                    val owner = element()
                    // valid reads each key through combiner bound to this owner, so validation and
                    // the merge below see the same source.
                    if (owner == null || !valid(target) { key -> combiner(owner, key) }) {
                        null
                    } else {
                        invoke(owner).let { frame ->
                            val snapshot = frame.snapshot
                            // The snapshot is rebuilt with the dispatch's read packages;
                            // checkNotNull throws if they are invalid, which the catch turns into
                            // null.
                            RuntimeFrame(
                                // snapshot, with the read packages the dispatch reported
                                ScreenSnapshot(
                                    snapshot.id, snapshot.text, snapshot.appLabel, snapshot.packageName,
                                    snapshot.secure, snapshot.poorTree, snapshot.image, snapshot.imageMime,
                                        // readPackages
                                            checkNotNull(
                                                readPackages(
                                                    target.packageName,
                                                    combiner(owner, "dispatchReadPackages"),
                                                ),
                                            ),
                                    snapshot.focus, snapshot.imageReadPackages, snapshot.hidden,
                                    ),
                                frame.formatted,
                                frame.observationKeys,
                                // complete
                                    frame.complete &&
                                        combiner(owner, "treeComplete") == true &&
                                        combiner(owner, "elementOverflow") == 0,
                                // hasSecretFields
                                    frame.hasSecretFields ||
                                        combiner(owner, "dispatchHasSecrets") == true,
                                frame.treeNodeVisits,
                                frame.observationMetadataKeys,
                                frame.targetComplete,
                            )
                        }
                    }
                } catch (e: InterruptedException) {
                    // Rethrown so an interruption propagates instead of being reported as a null
                    // observation.
                    throw e
                } catch (_: Exception) {
                    null
                }
            }
        onDispatchObservation(observed)
    }

    @Suppress("ReturnCount", "CyclomaticComplexMethod")
    fun valid(
        target: AppId,
        value: (String) -> Any?,
    ): Boolean {
        // Only version 1 is understood; any other value, including absence, fails.
        if (value("dispatchObservationVersion") != 1) {
            return false
        }
        if (
            !TargetIdentity.INSTANCE.receipt(
                target,
                value("targetIdentityVersion"),
                value("pkg"),
                value("targetUid"),
            )
        ) {
            return false
        }
        // The three flags must be present as Boolean; secure and frameNotReady may only be absent
        // or false; portrait and keyboardUp may be absent or Boolean.
        if (
            value("treeComplete") !is Boolean ||
            value("poorTree") !is Boolean ||
            value("dispatchHasSecrets") !is Boolean ||
            (value("secure") ?: false) != false ||
            (value("frameNotReady") ?: false) != false ||
            !value("portrait").let { it == null || it is Boolean } ||
            !value("keyboardUp").let { it == null || it is Boolean }
        ) {
            return false
        }
        // Both counts must be 0..600.
        val overflow =
            (value("elementOverflow") as? Int)
                ?.takeIf { it in 0..600 }
                ?: return false
        val size =
            (value("n") as? Int)?.takeIf { it in 0..600 }
                ?: return false
        // Their sum is also capped, so overflow 500 with n 101 is rejected.
        if (overflow + size > 600) return false
        if (readPackages(target.packageName, value("dispatchReadPackages")) == null) {
            return false
        }
        // Role, label and states must be strings; viewId and inputLabel may be null.
        val accessibilityText =
            listOf("role", "label", "states", "viewId", "inputLabel").all {
                // Each of the five arrays must hold exactly n items.
                val array = value(it) as? Array<*> ?: return@all false
                array.size == size && array.all { item ->
                    item is String || (item == null && it != "role" && it != "label" && it != "states")
                }
            }
        // flags, region and indent need n ints each, and bounds needs four per element, so n = 3
        // requires 12.
        return accessibilityText &&
            listOf("flags", "region", "indent").all { (value(it) as? IntArray)?.size == size } &&
            (value("bounds") as? IntArray)?.size == size * 4
    }

    @Suppress("ReturnCount")
    fun clippedSources(
        labels: List<LabelSource>,
        limit: Int,
    ): List<SourceBlock> {
        // limit is 1-based, so index is the target's position; a limit of 0 or past the end gives
        // an empty list.
        val index = limit - 1
        val result = labels.getOrNull(index) ?: return emptyList()
        val active = ArrayList<Int>()
        // active works as a stack holding the scrollable rows that are still ancestors of the
        // current row. For indents [0s, 1s, 1, 2] and limit 4, row 2 pops row 1, leaving only row
        // 0.
        repeat(index) { current ->
            val label = labels[current]
            // Rows at the same or deeper indent are siblings or their descendants, not ancestors,
            // so they are popped.
            while (active.lastOrNull()?.let { labels[it].indent >= label.indent } == true) {
                active.removeAt(active.lastIndex)
            }
            if (label.scrollable) active += current
        }
        // The same pop against the target's own indent drops scrollable siblings that come just
        // before it.
        while (active.lastOrNull()?.let { labels[it].indent >= result.indent } == true) {
            active.removeAt(active.lastIndex)
        }
        // One budget object is shared by every buildHashedSegment call for this result.
        val budget = BranchFilter(10)
        return buildList {
            // Ancestors are visited outermost first.
            for (label in active.take(index)) {
                // Rows without a source are skipped; others are flattened to one line, trimmed and
                // redacted before hashing.
                val source =
                    labels[label].source
                        ?.replace('\n', ' ')
                        ?.replace('\r', ' ')
                        ?.trim()
                        ?.let { BackgroundTree.redact(it) }
                        ?: continue
                val block =
                    FilePickerUtils.buildHashedSegment(
                        labels[label].label,
                        source,
                        60,
                        budget,
                    ) ?: continue
                // A trailing block replaces everything gathered so far and ends the list, so the
                // result is just that block.
                if (block.trailing) {
                    clear()
                    add(block)
                    break
                }
                add(block)
            }
        }
    }
}
