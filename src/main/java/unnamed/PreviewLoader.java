package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;

/**
 * Decodes the newest preview frame off the main thread and hands the bitmap to [callback] on the
 * main thread. Only the latest pending frame is decoded; frames of an older generation are dropped.
 */
public final class PreviewLoader {
    public final Function1 callback;
    public final Object generation = new PreviewGeneration();
    public Object executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PreviewLoader(Function1 callback) {
        this.callback = callback;
    }

    public final void dispatchPending() {
        ExecutorService service = (ExecutorService) executor;
        if (service == null) {
            service = Executors.newSingleThreadExecutor();
            executor = service;
        }
        PreviewGeneration current = (PreviewGeneration) generation;
        long id = current.id;
        service.execute(() -> {
            byte[] bytes;
            synchronized (current) {
                bytes = current.pending;
                current.pending = null;
            }
            if (bytes == null) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return;
            }
            mainHandler.post(() -> {
                if (current.id == id) {
                    callback.invoke(bitmap);
                }
            });
        });
    }
}
