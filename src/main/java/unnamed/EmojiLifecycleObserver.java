/*
 * Schedules StartupRunnable(2) on the main looper 500 ms after the observed lifecycle first
 * resumes. It then removes itself from the registrar, so later resumes schedule nothing.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;

public final class EmojiLifecycleObserver implements DefaultLifecycleObserver {
    public final LifecycleRegistrar registrar;

    public EmojiLifecycleObserver(EmojiCompatInitializer emojiCompatInitializer, LifecycleRegistrar lifecycleRegistrar) {
        this.registrar = lifecycleRegistrar;
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        Handler handler;
        // From API 28, HandlerCompat.createAsync gives a handler whose messages are asynchronous
        // and not held back by synchronization barriers.
        if (Build.VERSION.SDK_INT >= 28) {
            handler = HandlerCompat.createAsync(Looper.getMainLooper());
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new StartupRunnable(2), 500L);
        this.registrar.removeObserver(this);
    }
}
