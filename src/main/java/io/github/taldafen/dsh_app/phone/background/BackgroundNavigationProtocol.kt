/*
 * Validates a navigation replay request and the result reported for it, returning null for
 * anything that deviates. Values are read through a lookup function and checked with safe casts,
 * so a value of the wrong type is rejected the same way as a missing one. request checks the exact
 * key set for the mode, fixed protocol constants, the caller fields and the installed app's
 * fingerprint from installation, and in execute mode it builds an Expectation. facts then checks a
 * result against that Request, requiring the same installation and consistency among the selected
 * tab, post state and expectation.
 */
package io.github.taldafen.dsh_app.phone.background

/**
 * Pure validation helpers for the Markor navigation replay protocol.
 *
 * These functions accept only exact, self-consistent sets of required fields and return null
 * for anything else.
 */
object BackgroundNavigationProtocol {
    const val PACKAGE = "net.gsantner.markor"
    const val DESCRIPTOR = "markor-navigation-v1"

    /**
     * These are the only accepted tab ids. "nav_more" is the one tab tied to a read-only
     * expectation and to a "satisfied" post state in execute mode.
     */
    val tabs = setOf("nav_notebook", "nav_todo", "nav_quicknote", "nav_more")

    data class Installation(
        val version: Long,
        val updated: Long,
        val signers: String,
    )

    data class Expectation(
        val window: Int,
        val selected: String,
        val label: String,
        val readOnly: Boolean,
    )

    /** Reads the installed app's version, update time and signing digest; null if any is malformed. */
    fun installation(lookup: (String) -> Any?): Installation? {
        // The value must be a Long, so an Int such as 5 fails the cast and the whole installation
        // is rejected, as is any negative value.
        val version = (lookup("appVersion") as? Long)?.takeIf { it >= 0 } ?: return null
        val updated = (lookup("appUpdated") as? Long)?.takeIf { it >= 0 } ?: return null
        // The digest must be exactly 64 lowercase hex characters, so an uppercase digest is
        // rejected.
        val signers = (lookup("appSigningDigest") as? String)
            ?.takeIf { it.matches(Regex("[a-f0-9]{64}")) } ?: return null
        return Installation(version, updated, signers)
    }

    data class Request(
        val execute: Boolean,
        val app: Installation,
        val expected: Expectation?,
    )

    private val common = setOf(
        "op", "owner", "pkg", "targetIdentityVersion", "targetUid",
        "replayNavigation", "mode", "descriptorId", "option",
        "appVersion", "appUpdated", "appSigningDigest",
    )
    private val expectation = setOf(
        "expectedWindowId", "expectedSelected", "expectedTargetLabel", "readOnly",
    )

    /**
     * Validate a request for the declared mode. Inspect requires exactly the common fields;
     * execute additionally requires every expectation field.
     */
    fun request(keys: Set<String>, lookup: (String) -> Any?): Request? {
        val mode = lookup("mode")
        val execute = when (mode) {
            "inspect" -> false
            "execute" -> true
            else -> return null
        }
        /**
         * The key set must match exactly, so extra keys are rejected as well as missing ones. An
         * inspect request with its 12 common keys passes, but adding "readOnly" to it returns
         * null.
         */
        if (keys != common + if (execute) expectation else emptySet()) return null
        if (lookup("op") != "replayNavigation" || !supported(lookup("replayNavigation")) ||
            !supported(lookup("targetIdentityVersion"))
        ) return null
        if (lookup("pkg") != PACKAGE || (lookup("owner") as? String).isNullOrEmpty() ||
            (lookup("targetUid") as? Int)?.let { it < 0 } != false
        ) return null
        if (lookup("descriptorId") != DESCRIPTOR || lookup("option") != "more") return null
        val app = installation(lookup) ?: return null
        if (!execute) return Request(false, app, null)
        val e = Expectation(
            (lookup("expectedWindowId") as? Int)?.takeIf { it >= 0 } ?: return null,
            (lookup("expectedSelected") as? String)?.takeIf { it in tabs } ?: return null,
            label(lookup("expectedTargetLabel")) ?: return null,
            lookup("readOnly") as? Boolean ?: return null,
        )
        /**
         * readOnly must be true exactly when the expected tab is "nav_more".
         */
        if (e.readOnly != (e.selected == "nav_more")) return null
        return Request(true, app, e)
    }

    /** Only protocol version 1, given as an Int, is supported. */
    fun supported(value: Any?): Boolean = value is Int && value == 1

    data class Facts(
        val window: Int,
        val selected: String,
        val label: String,
        val clickable: Boolean,
        val attempted: Boolean,
        val post: String,
    )

    /** Returns result facts only when every field is well-formed and coherent with the request. */
    fun facts(keys: Set<String>, lookup: (String) -> Any?, request: Request): Facts? {
        val expected = setOf(
            "version", "mode", "windowId", "selected", "targetLabel",
            "targetClickable", "attempted", "post",
            "appVersion", "appUpdated", "appSigningDigest",
        )
        if (keys != expected || !supported(lookup("version")) ||
            lookup("mode") != if (request.execute) "execute" else "inspect"
        ) return null
        /**
         * Data class equality means the result's version, update time and digest must all equal
         * those of the request.
         */
        if (installation(lookup) != request.app) return null
        val window = (lookup("windowId") as? Int)?.takeIf { it >= 0 } ?: return null
        val selected = (lookup("selected") as? String)?.takeIf { it in tabs } ?: return null
        val targetLabel = label(lookup("targetLabel")) ?: return null
        val clickable = lookup("targetClickable") as? Boolean ?: return null
        val attempted = lookup("attempted") as? Boolean ?: return null
        val post = (lookup("post") as? String)?.takeIf {
            it in setOf("unknown", "different", "satisfied")
        } ?: return null
        /**
         * An inspect result must not report an attempt, and its post must stay "unknown".
         */
        if (!request.execute && (attempted || post != "unknown")) return null
        /**
         * In execute mode, post must be known and equal "satisfied" exactly when "nav_more" is
         * selected.
         */
        if (request.execute && (post == "unknown" || (post == "satisfied") != (selected == "nav_more"))) {
            return null
        }
        /**
         * With "unknown" already excluded, an execute run that made no attempt can only pass as
         * "satisfied", with "nav_more" selected.
         */
        if (request.execute && !attempted && post == "different") return null
        val e = request.expected
        /**
         * A read-only expectation also forbids any attempt and requires "satisfied".
         */
        if (e != null && (window != e.window || targetLabel != e.label ||
                (e.readOnly && (attempted || post != "satisfied")))
        ) return null
        return Facts(window, selected, targetLabel, clickable, attempted, post)
    }

    private fun label(value: Any?): String? {
        val text = value as? String ?: return null
        // The limit counts UTF-8 bytes, not characters, so 342 three-byte characters (1026 bytes)
        // are rejected.
        if (text.isBlank() || text.toByteArray(Charsets.UTF_8).size > 1024) return null
        return text
    }
}
