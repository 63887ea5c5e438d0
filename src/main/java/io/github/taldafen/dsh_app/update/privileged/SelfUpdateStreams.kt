/*
 * Writes a verified update payload into a process's input while capturing its output, then turns
 * that output into a receipt. The sender and the output reader run as two tasks on daemon threads
 * and share one deadline. The reader is awaited first, and the sender only for a success or
 * unknown receipt. Any exception or timeout gives the unknown receipt, and the finally block
 * closes the process and stdin and stops both tasks.
 */
package io.github.taldafen.dsh_app.update.privileged

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

internal object SelfUpdateStreams {
    /**
     * Output past this cap is dropped while reading continues, and the result is flagged as
     * truncated.
     */
    private const val MAX_OUTPUT_BYTES = 16 * 1024

    fun exchange(
        stdin: InputStream,
        expectedSize: Long,
        expectedDigest: String,
        stdout: InputStream,
        output: OutputStream,
        timeoutMilliseconds: Long = 180_000,
        exitCode: () -> Int? = { null },
        merged: Boolean = false,
        closeProcess: () -> Unit,
    ): SelfUpdateReceipt {
        val executor = Executors.newFixedThreadPool(
            2,
            ThreadFactory { runnable -> Thread(runnable, "dsh-update-stream").apply { isDaemon = true } },
        )
        val start = System.nanoTime()
        // Both waits below draw from this one absolute deadline. For example, if the reader uses
        // 179000 of 180000 ms, the sender gets about 1000 ms.
        val deadline = start + TimeUnit.MILLISECONDS.toNanos(timeoutMilliseconds)
        val send = executor.submit<Unit> {
            SelfUpdatePolicy.copyVerified(
                input = stdin,
                output = output,
                size = expectedSize,
                expectedHash = expectedDigest,
            )
            // Flushes so that buffered bytes reach the process before the send task counts as
            // done.
            output.flush()
        }
        val receive = executor.submit<Pair<String, Boolean>> {
            val bytes = ByteArrayOutputStream()
            val buffer = ByteArray(4 * 1024)
            var truncated = false
            // In merged mode output is read one byte at a time, so each newline can be checked as
            // soon as it arrives.
            val progressFeed = if (merged) {
                stdout as? BufferedInputStream ?: BufferedInputStream(stdout, MAX_OUTPUT_BYTES + 1)
            } else {
                null
            }
            while (true) {
                val read = progressFeed?.read(buffer, 0, 1) ?: stdout.read(buffer)
                if (read < 0) {
                    break
                }
                // With 16380 bytes kept and a 10-byte read, remaining is 4, so 4 bytes are kept
                // and truncated is set.
                val remaining = MAX_OUTPUT_BYTES - bytes.size()
                if (read > remaining) {
                    truncated = true
                }
                if (remaining > 0) {
                    bytes.write(buffer, 0, minOf(read, remaining))
                }
                // At each newline the text so far is interpreted, and reading stops once the
                // outcome is known rather than waiting for end of stream.
                if (progressFeed != null && read == 1 && buffer[0] == '\n'.code.toByte()) {
                    val interpreted = SelfUpdatePolicy.interpretOutput(
                        output = bytes.toString("UTF-8"),
                        exited = !truncated,
                    )
                    if (!interpreted.outcomeUnknown) {
                        break
                    }
                }
            }
            bytes.toString("UTF-8") to !truncated
        }
        return try {
            val (stdoutText, stdoutWithinLimit) = receive.get(remaining(deadline), TimeUnit.NANOSECONDS)
            val receipt = SelfUpdatePolicy.interpretOutput(
                output = stdoutText,
                exited = stdoutWithinLimit,
                exitCode = exitCode(),
            )
            // If the sender throws or times out here, the catch turns the whole result into
            // unknown.
            if (receipt.status == "success" || receipt.outcomeUnknown) {
                send.get(remaining(deadline), TimeUnit.NANOSECONDS)
            }
            receipt
        } catch (error: Exception) {
            if (error is InterruptedException) {
                Thread.currentThread().interrupt()
            }
            SelfUpdatePolicy.unknown()
        } finally {
            // The two closes are wrapped so that a failing close still lets the tasks be cancelled
            // and the executor shut down.
            runCatching(closeProcess)
            runCatching(stdin::close)
            send.cancel(true)
            receive.cancel(true)
            executor.shutdownNow()
        }
    }

    // The default exit code and the thread factory's threads, under the names the merged task
    // classes call them by.
    @JvmStatic
    fun nullExitCode(): Int? = null

    /** The default exitCode lambda's answer, under the other name a merged class calls it by. */
    @JvmStatic
    fun lazyInstance(): Int? = null

    @JvmStatic
    fun newThread(runnable: Runnable): Thread = Thread(runnable, "dsh-update-stream").apply { isDaemon = true }

    /**
     * Clamps to at least 1 ns, so a passed deadline gives an immediate timeout instead of a
     * non-positive wait.
     */
    private fun remaining(deadline: Long): Long {
        return (deadline - System.nanoTime()).takeIf { it > 0 } ?: 1
    }
}
