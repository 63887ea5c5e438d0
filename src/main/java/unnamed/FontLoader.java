package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.provider.FontsContract;
import android.provider.FontRequest;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.Executor;

/**
 * Fetches the emoji font from its provider on the loading executor (set before load) and hands
 * the font's bytes to the callback as the emoji metadata.
 */
public final class FontLoader {
    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    public Executor executor;

    public FontLoader(Context context, FontRequest request) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.request = request;
    }

    public final void load(InitCallback callback) {
        Executor loadExecutor;
        synchronized (this.lock) {
            loadExecutor = this.executor;
        }
        if (loadExecutor == null) {
            throw new IllegalStateException("The font loader needs an executor before it loads.");
        }
        loadExecutor.execute(() -> {
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(this.context, null, this.request);
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                FontsContract.FontInfo[] fonts = result.getFonts();
                if (fonts == null || fonts.length == 0) {
                    throw new RuntimeException("fetchFonts failed (empty result)");
                }
                FontsContract.FontInfo font = fonts[0];
                if (font.getResultCode() != 0) {
                    throw new RuntimeException("fetchFonts result is not OK. (" + font.getResultCode() + ")");
                }
                try (ParcelFileDescriptor descriptor = this.context.getContentResolver().openFileDescriptor(font.getUri(), "r");
                     FileInputStream input = new FileInputStream(descriptor.getFileDescriptor());
                     FileChannel channel = input.getChannel()) {
                    ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
                    while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
                    }
                    buffer.flip();
                    callback.onLoaded(buffer);
                }
            } catch (Throwable error) {
                callback.onFailure(error);
            }
        });
    }
}
