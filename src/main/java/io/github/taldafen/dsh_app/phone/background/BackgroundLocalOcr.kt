/*
 * Checks that a JPEG matches the expected receipt size, decodes it, runs OCR through the engine,
 * then paints gray boxes over the regions the layout analysis reports and re-encodes the image at
 * quality 80. Read carries the OCR outcome together with the bytes to pass on: the original JPEG
 * when nothing needed covering, new bytes after painting, or null when a covered image could not
 * be produced. Cancellation and the deadline are checked again before the full decode.
 */
package io.github.taldafen.dsh_app.phone.background

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import io.github.taldafen.dsh_app.phone.background.BackgroundCoordinateImage.Receipt
import java.io.ByteArrayOutputStream
import unnamed.EngineKind as OcrFailureReason
import unnamed.FailedResult
import unnamed.FrameStatus as OcrUnavailableReason
import unnamed.OcrOutcome
import unnamed.OcrRequestFactory
import unnamed.OcrResultBuilder
import unnamed.OcrTaskRunner
import unnamed.OcrUnavailable

internal object BackgroundLocalOcr {
    private const val MAX_BYTES = 13996800L
    private const val MAX_PIXELS = 3499200L

    /**
     * The short side must be at most 1080, the long side at most three times the short side, and
     * the area within MAX_PIXELS; e.g. 1000x3000 passes (3,000,000 pixels) while 1000x3001 fails
     * the ratio test.
     */
    internal fun acceptsDimensions(width: Int, height: Int): Boolean =
        width > 0 && height > 0 && minOf(width, height) <= 1080 &&
                maxOf(width, height) <= minOf(width, height).toLong() * 3L &&
                width.toLong() * height.toLong() <= MAX_PIXELS

    /**
     * The early checks return the original bytes, since no OCR ran and nothing was covered.
     */
    fun read(jpeg: ByteArray, image: Receipt, engine: OcrTaskRunner, deadline: Long, cancelled: () -> Boolean): Read {
        fun unchanged(r: OcrOutcome) = Read(r, jpeg)
        (if (engine.isEnabled()) null else OcrUnavailableReason.DISABLED)
            ?.let { return unchanged(OcrUnavailable(it)) }
        if (cancelled()) return unchanged(OcrUnavailable(OcrUnavailableReason.CANCELLED))
        if (SystemClock.uptimeMillis() >= deadline) return unchanged(OcrUnavailable(OcrUnavailableReason.DEADLINE))
        // Rejecting on the receipt's declared size happens before any bytes are decoded.
        if (!acceptsDimensions(image.width, image.height)) return unchanged(FailedResult(OcrFailureReason.RESULT_LIMIT))
        // A bounds-only decode reads the header without allocating pixels, so the MIME type and
        // real size can be compared to the receipt cheaply.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, bounds)
        if (bounds.outMimeType != "image/jpeg" || bounds.outWidth != image.width || bounds.outHeight != image.height)
            return unchanged(FailedResult(OcrFailureReason.INVALID_RESULT))
        if (cancelled()) return unchanged(OcrUnavailable(OcrUnavailableReason.CANCELLED))
        if (SystemClock.uptimeMillis() >= deadline) return unchanged(OcrUnavailable(OcrUnavailableReason.DEADLINE))
        // A mutable full-resolution decode lets the boxes be painted in place, with no copy
        // needed.
        val options = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
            inScaled = false; inSampleSize = 1; inMutable = true
        }
        val source = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, options)
            ?: return unchanged(FailedResult(OcrFailureReason.INVALID_RESULT))
        try {
            if (source.width != image.width || source.height != image.height)
                return unchanged(FailedResult(OcrFailureReason.INVALID_RESULT))
            // The allocation cap is checked on the real bitmap, after the decode.
            if (source.allocationByteCount > MAX_BYTES) return unchanged(FailedResult(OcrFailureReason.RESULT_LIMIT))
            val result = OcrRequestFactory.create(
                true,
                true,
                source.width,
                source.height,
                deadline,
                SystemClock::uptimeMillis,
                cancelled,
                { engine.runOcr(source, deadline, cancelled) },
            )
            val layout = OcrResultBuilder.`analyzeLayout$focusCurrent`(
                result, source.width, source.height, source.width, source.height,
            )
            val rects = layout.redactedBoxes
            // An unresolved layout yields a null JPEG, so the uncovered original is not handed on.
            if (layout.unresolved) return Read(result, null)
            if (rects.isEmpty()) return unchanged(result)
            return try {
                // An immutable bitmap is copied so the Canvas can draw on it.
                val bitmap = if (source.isMutable) source else source.copy(
                    Bitmap.Config.ARGB_8888,
                    true,
                ) ?: return Read(result, null)
                try {
                    // Cover the detected boxes in gray before re-encoding.
                    Canvas(bitmap).apply {
                        val paint = Paint().apply { color = Color.rgb(128, 128, 128) }
                        rects.forEach {
                            drawRect(it.left.toFloat(), it.top.toFloat(), it.right.toFloat(), it.bottom.toFloat(), paint)
                        }
                    }
                    val output = ByteArrayOutputStream()
                    Read(
                        result,
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)) output.toByteArray()
                        else null,
                    )
                } finally {
                    // Only the copy is recycled here; the outer finally recycles the source.
                    if (bitmap !== source) bitmap.recycle()
                }
            } catch (e: Exception) {
                // A failure while drawing or encoding keeps the OCR result but drops the image.
                Read(result, null)
            }
        } finally {
            // Runs on every exit after a successful decode, including the early returns above.
            source.recycle()
        }
    }

    data class Read(val text: OcrOutcome, val jpeg: ByteArray?)
}
