/*
 * Checks and carries out the steps of a privileged self-update install. It checks the caller's
 * uid, the APK path, sizes and hex digests, and builds the package-manager install command. It
 * streams the APK while hashing it with SHA-256, compares the candidate's package, signers and
 * version code with the installed app, and maps the install command's text output to a
 * SelfUpdateReceipt. Every refusal goes through fail with a string code. The object holds no
 * mutable state, only limits and the package identity.
 */
package io.github.taldafen.dsh_app.update.privileged

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object SelfUpdatePolicy {
    const val PACKAGE = "io.github.taldafen.dsh_app"
    const val REVISION = "dsh-self-update-1"
    const val TAG = "dsh_self_update_v1"
    /**
     * Upper bound of 2 GiB; inputFile, installArgv and copyVerified all require sizes in 1..this,
     * so empty files are refused too.
     */
    const val MAX_APK_BYTES = 2L * 1024 * 1024 * 1024
    const val MAX_OUTPUT_BYTES = 16 * 1024
    /**
     * Both values are in milliseconds: 180_000 is three minutes and 5 * 60_000 is five minutes.
     */
    const val INSTALL_TIMEOUT_MS = 180_000L
    const val PREPARED_TTL_MS = 5 * 60_000L

    /**
     * Exactly 64 hex digits, the length of a SHA-256 digest, in either case; matches() requires
     * the whole string to fit.
     */
    private val digestPattern = Regex("[0-9a-fA-F]{64}")

    /** Every refusal carries its code to the caller as a SelfUpdateException. */
    fun fail(code: String): Nothing = throw SelfUpdateException(code)

    // Only the shell user (uid 2000) may run the install.
    fun requireIdentity(uid: Int) {
        if (uid != 2000) fail("unsupportedIdentity")
    }

    /**
     * Lowercasing makes the value comparable with hex(), which emits lowercase, so "AB…" and "ab…"
     * are accepted as the same digest.
     */
    fun digest(value: String): String {
        if (!value.matches(digestPattern)) fail("invalidArguments")
        return value.lowercase()
    }

    @Throws(IOException::class)
    fun inputFile(path: String, root: File): File {
        val rootCanonical = root.canonicalFile
        val candidate = File(path).canonicalFile
        if (!(candidate.parentFile == rootCanonical && candidate.extension.lowercase() == "apk")) {
            fail("invalidPath")
        }
        if (!candidate.isFile) fail("fileMissing")
        if (candidate.length() !in 1..MAX_APK_BYTES) fail("sizeMismatch")
        return candidate
    }

    fun installArgv(userId: Int, size: Long): List<String> {
        // Rejects negative user ids, ids above 21474, and sizes outside 1..MAX_APK_BYTES. The
        // final "-" makes the install read the APK from standard input, with -S giving the byte
        // count.
        if (!(userId in 0..21474 && size in 1..MAX_APK_BYTES)) fail("invalidArguments")
        return listOf(
            "/system/bin/cmd",
            "package",
            "install",
            "-r",
            "--user",
            userId.toString(),
            "-S",
            size.toString(),
            "-",
        )
    }

    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { byteToHex(it) }

    /**
     * %02x formats a signed Byte as two lowercase digits: -1 gives "ff" and 10 gives "0a".
     */
    @JvmStatic
    fun byteToHex(value: Byte): String = "%02x".format(value)

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun hash(input: InputStream): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(65536)
        while (true) {
            val count = input.read(buffer)
            if (count < 0) return hex(digest.digest())
            if (count > 0) digest.update(buffer, 0, count)
        }
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun copyVerified(
        input: InputStream,
        output: OutputStream,
        size: Long,
        expectedHash: String,
    ): String {
        if (size !in 1..MAX_APK_BYTES) fail("sizeMismatch")
        // The expected hash is checked before any byte is written, so a malformed digest leaves
        // output untouched.
        val expected = digest(expectedHash)
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(65536)
        var copied = 0L
        while (copied < size) {
            // A read never asks for more than the bytes still owed, so size 70000 reads 65536 and
            // then 4464.
            val wanted = minOf(65536L, size - copied).toInt()
            val count = input.read(buffer, 0, wanted)
            if (count < 0) {
                fail("sizeMismatch")
            }
            // A zero-length read is retried without counting toward size.
            if (count == 0) continue
            copied += count
            output.write(buffer, 0, count)
            digest.update(buffer, 0, count)
        }
        // One extra read must reach end of stream; input longer than size is refused, although all
        // size bytes were already written to output.
        if (input.read() != -1) {
            fail("sizeMismatch")
        }
        // The hash is compared only after the full copy, so output has received every byte when
        // hashMismatch is thrown.
        val actual = hex(digest.digest())
        if (actual != expected) {
            fail("hashMismatch")
        }
        return actual
    }

    /**
     * Two empty signer lists never count as the same signer.
     */
    fun sameSigner(first: SelfUpdateIdentity, second: SelfUpdateIdentity): Boolean =
        first.signers.isNotEmpty() &&
            second.signers.isNotEmpty() &&
            first.signers == second.signers

    fun validate(
        candidate: SelfUpdateIdentity,
        installed: SelfUpdateIdentity,
        expectedVersionCode: Long,
    ) {
        // The check order decides which code is reported: package, then signer, then expected
        // version, then strictly newer. For example, installed 5 with candidate and expected 5
        // gives notNewer.
        if (
            !(installed.packageName == PACKAGE &&
                candidate.packageName == PACKAGE)
        ) {
            fail("packageMismatch")
        }
        if (!sameSigner(installed, candidate)) fail("signatureMismatch")
        // Fails if the candidate build differs from the version the caller expected.
        if (candidate.versionCode != expectedVersionCode) fail("versionMismatch")
        if (candidate.versionCode <= installed.versionCode) fail("notNewer")
    }

    /**
     * submitted is true here because the command may already have run.
     */
    fun unknown(): SelfUpdateReceipt =
        SelfUpdateReceipt("unknown", "outcomeUnknown", true, true)

    fun interpretOutput(output: String, exited: Boolean, exitCode: Int? = null): SelfUpdateReceipt {
        // Success needs the exact trimmed text "Success" and an exit code of 0 or none, so
        // "Success" with exit code 1 falls through to unknown.
        if (!exited) return unknown()
        val text = output.trim()
        if (text == "Success" && (exitCode == null || exitCode == 0)) {
            return SelfUpdateReceipt("success", submitted = true)
        }
        if (text.startsWith("Failure [") && text.endsWith("]")) {
            // The first matching token wins, so "Failure [INSTALL_FAILED_VERSION_DOWNGRADE]"
            // yields notNewer with category incompatible.
            val errorCode = when {
                text.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE") -> "storage"
                text.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE") -> "signatureMismatch"
                text.contains("INSTALL_FAILED_VERSION_DOWNGRADE") -> "notNewer"
                text.contains("INSTALL_FAILED_USER_RESTRICTED") ||
                    text.contains("INSTALL_FAILED_VERIFICATION_FAILURE") -> "systemBlocked"
                text.contains("INSTALL_FAILED_NO_MATCHING_ABIS") ||
                    text.contains("INSTALL_FAILED_OLDER_SDK") -> "unsupportedAbi"
                else -> "systemRejected"
            }
            val category = when (errorCode) {
                "storage" -> "storage"
                "signatureMismatch", "unsupportedAbi", "notNewer" -> "incompatible"
                "systemBlocked" -> "blocked"
                else -> "failure"
            }
            return SelfUpdateReceipt(category, errorCode, true)
        }
        return unknown()
    }

    /**
     * Swaps /system/bin/cmd for a bare "cmd"; user 0 and size 100 give "exec:cmd package install
     * -r --user 0 -S 100 -".
     */
    fun adbInstallService(userId: Int, size: Long): String =
        "exec:${listOf("cmd").plus(installArgv(userId, size).drop(1)).joinToString(" ")}"
}
