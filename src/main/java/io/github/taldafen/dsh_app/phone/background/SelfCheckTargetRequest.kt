/*
 * Turns a key/value message into one self-check target step, returning null if anything is
 * unexpected. The op value selects a `Step`, and the presence of the c2 version key selects the
 * mode. The accepted key set then depends on that mode and on whether the step is CREATE, and each
 * identifier must pass `TargetIdentifiers.isValid`.
 */
package io.github.taldafen.dsh_app.phone.background

import unnamed.TargetIdentifiers

data class SelfCheckTargetRequest(
    val step: Step,
    val owner: String,
    val run: String,
    val nonce: String,
    val c2: Boolean = false,
) {
    /**
     * This matches the version key that `parse` required for this mode.
     */
    val versionKey get() = if (c2) "selfCheckTargetC2Version" else "selfCheckTargetVersion"

    /**
     * Declaration order matters, because `parse` compares ordinals against TAP.
     */
    enum class Step(val op: String) {
        CREATE("selfCheckTargetCreate"),
        READ("selfCheckTargetRead"),
        TAP("selfCheckTargetTap"),
        TEXT_ASCII("selfCheckTargetTextAscii"),
        TEXT_ZH("selfCheckTargetTextZh"),
        CAPTURE("selfCheckTargetCapture"),
        CONTINUITY("selfCheckTargetContinuity"),
    }

    companion object {
        fun parse(keys: Set<String>, value: (String) -> Any?): SelfCheckTargetRequest? {
            // An op value that matches no step, or is missing, rejects the message.
            val step = Step.entries.firstOrNull { it.op == value("op") } ?: return null
            val c2 = "selfCheckTargetC2Version" in keys
            // Steps after TAP are only accepted with the c2 version key.
            if (!c2 && step.ordinal > Step.TAP.ordinal) return null
            val version = if (c2) "selfCheckTargetC2Version" else "selfCheckTargetVersion"
            // CREATE alone must also carry `releaseReceipt`, making six keys instead of five.
            val expected = setOf("op", "owner", version, "targetRun", "stepNonce") +
                if (step == Step.CREATE) setOf("releaseReceipt") else emptySet()
            // Both the version value and the `releaseReceipt` value must equal 1.
            if (keys != expected ||
                value(version) != 1 ||
                step == Step.CREATE && value("releaseReceipt") != 1
            ) return null
            val owner = value("owner") as? String ?: return null
            val run = value("targetRun") as? String ?: return null
            val nonce = value("stepNonce") as? String ?: return null
            if (!TargetIdentifiers.isValid(owner) || !TargetIdentifiers.isValid(run) || !TargetIdentifiers.isValid(nonce)) return null
            return SelfCheckTargetRequest(step, owner, run, nonce, c2)
        }
    }
}
