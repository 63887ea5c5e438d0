package unnamed;

import android.graphics.Bitmap;

import java.io.OutputStream;

import kotlin.jvm.functions.Function1;

/**
 * Compresses a bitmap into the stream it is given, in the format and quality it was made with
 * (kind 0, FilePickerUtils.compressImageIfNeeded). Gives whether the compression succeeded.
 */
public final class ImageCaptureTask implements Function1 {
    public final int quality;
    public final Bitmap bitmap;
    public final Bitmap.CompressFormat format;
    public final int kind;

    public ImageCaptureTask(int quality, Bitmap bitmap, Bitmap.CompressFormat format, int kind) {
        this.quality = quality;
        this.bitmap = bitmap;
        this.format = format;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object stream) {
        return Boolean.valueOf(this.bitmap.compress(this.format, this.quality, (OutputStream) stream));
    }
}
