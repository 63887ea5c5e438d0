package io.github.taldafen.dsh_app.companion;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import unnamed.AbandonFocusTask;
import unnamed.WindowHelper;

/** Activity shown over the lock screen that runs its work once the window is laid out. */
public final class CompanionAssistantUnlockActivity extends Activity {
    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 27 and up use the helper. Older levels fall back to the FLAG_SHOW_WHEN_LOCKED window
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) WindowHelper.showOverLockscreen(this);
        else getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // The task is posted to the decor view, so it runs after the window is attached and laid
        // out.
        getWindow().getDecorView().post(new AbandonFocusTask(12, this));
    }
}
