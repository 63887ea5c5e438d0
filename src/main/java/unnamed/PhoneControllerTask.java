/*
 * Runs one deferred action on a PhoneControl, picked by kind. The actions read the background
 * parallelism limit, check whether the phone feature can start, queue work on the controller's
 * executor or main handler, read stored strings from preferences, or read a bundled markdown
 * asset. Kinds without a case, including 4, 5, 7, 8 and 11, fall to the default, which renews the
 * phone owner for a screen-off event. Any exception, checked or not, leaves invoke unwrapped
 * through rethrow.
 */
package unnamed;

import kotlin.io.TextStreamsKt;

import kotlin.io.CloseableKt;

import java.nio.charset.StandardCharsets;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PhoneControllerTask implements Function0 {
    public final int kind;
    public final PhoneControl controller;

    public PhoneControllerTask(PhoneControl controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        try {
            // Each kind selects a separate deferred action on the controller.
            switch (this.kind) {
                case 0:
                    return Integer.valueOf(this.controller.backgroundControl.parallelism$android_app_arm64Release().getEffectiveLimit());
                case 1:
                    // True only when the feature is enabled for this context and the controller is
                    // not already running.
                    return Boolean.valueOf(PhoneControl.Companion.isEnabled(this.controller.context) && !this.controller.isRunning());
                case 2:
                    // Kinds 2, 9 and 10 only schedule an ExecutorRunnable (modes 7, 4 and 5) and
                    // return Unit at once, without waiting for it to run.
                    this.controller.workExecutor.execute(new ExecutorRunnable(this.controller, 7));
                    return Unit.INSTANCE;
                case 3:
                    // The checks run in order, and null means no error; for example, an enabled
                    // feature on API 33 yields UNSUPPORTED even when the controller is running.
                    return !PhoneControl.Companion.isEnabled(this.controller.context) ? ServiceErrorCode.PHONE_DISABLED : Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? ServiceErrorCode.UNSUPPORTED : this.controller.isRunning() ? ServiceErrorCode.LOCKED : null;
                case 6:
                    // These preference lookups return null when the key was never stored.
                    return this.controller.context.getSharedPreferences("phone_trace", Context.MODE_PRIVATE).getString("tasks", null);
                case 9:
                    this.controller.workExecutor.execute(new ExecutorRunnable(this.controller, 4));
                    return Unit.INSTANCE;
                case 10:
                    this.controller.mainHandler.post(new ExecutorRunnable(this.controller, 5));
                    return Unit.INSTANCE;
                case 12:
                    return this.controller.context.getSharedPreferences("phone_task_journal", Context.MODE_PRIVATE).getString("records", null);
                case 13:
                    return this.controller.prefs.getString("skillReplayOutcomesV1", null);
                case 14:
                    return Boolean.valueOf(LocaleUtils.isNonChinese(this.controller.context));
                case 15:
                    InputStream open = this.controller.context.getAssets().open("phone/skill_draft.md");
                    InputStreamReader inputStreamReader = new InputStreamReader(open, StandardCharsets.UTF_8);
                    BufferedReader reader = new BufferedReader(inputStreamReader, 8192);
                    String text;
                    try {
                        text = TextStreamsKt.readText(reader);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(reader, e);
                        }
                    }
                    // Closing the BufferedReader on success also closes the wrapped reader and the
                    // asset stream.
                    reader.close();
                    return text;
                case 16:
                    return this.controller.selfCheckPrefs.getString("tasks", null);
                default:
                    this.controller.phoneOwner.beginOrRenew("", ScreenEvent.SCREEN_OFF);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
