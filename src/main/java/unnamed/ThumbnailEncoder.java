package unnamed;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;

/** Encodes a small JPEG thumbnail of a screenshot (longer edge at most 128 px), for frame checks. */
public final class ThumbnailEncoder {
    private ThumbnailEncoder() {
    }

    public static byte[] encode(Bitmap bitmap) {
        float scale = Math.min(1.0f, 128f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap thumbnail = scale < 1f ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, buffer);
            return buffer.toByteArray();
        } finally {
            if (thumbnail != bitmap) {
                thumbnail.recycle();
            }
        }
    }
}
