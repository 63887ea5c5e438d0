package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Writes the bytes of a save request to the chosen location off the main thread (FilePickerDelegate,
 * request 20305), then answers on the main thread: the saved path, or the error.
 */
public final class FileSaveTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final FilePickerDelegate delegate;
    public final Uri uri;

    public FileSaveTask(FilePickerDelegate delegate, Uri uri) {
        this.delegate = delegate;
        this.uri = uri;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            FilePickerUtils.saveBytesToUri(this.delegate.activity, this.uri, this.delegate.fileBytes);
            mainHandler.post(new TaskRunnable2(this.delegate, this.uri, 8));
        } catch (Exception e) {
            mainHandler.post(new TaskRunnable2(this.delegate, e, 9));
        }
        return Unit.INSTANCE;
    }
}
