package io.github.taldafen.dsh_app.phone.background

import unnamed.SecretRedactor
import unnamed.SensitiveDataRedactor

/**
 * How the background tree treats a label: whether it names a secret (password, passphrase,
 * credential, ...), its capped form for a node record, and its form with secrets masked.
 */
internal object BackgroundTree {
    /** A label longer than this many characters is cut and ends in an ellipsis. */
    const val LABEL_CAP = 200

    fun isSensitiveLabel(label: String): Boolean = SecretRedactor.SENSITIVE_KEYWORD.containsMatch(label)

    fun cap(label: String): String =
        if (label.length <= LABEL_CAP) label else label.take(LABEL_CAP - 1) + "\u2026"

    fun redact(text: String): String = SensitiveDataRedactor.redact(text)
}
