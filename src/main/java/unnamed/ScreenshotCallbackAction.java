package unnamed;

import android.accessibilityservice.AccessibilityService;

import java.util.concurrent.Executor;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Asks the accessibility service (API 34) for a screenshot of one window, answered to the given callback. */
public final class ScreenshotCallbackAction implements Function1 {
    public final ScreenshotCapturer capturer;
    public final WindowSnapshot window;

    public ScreenshotCallbackAction(ScreenshotCapturer capturer, WindowSnapshot window) {
        this.capturer = capturer;
        this.window = window;
    }

    @Override
    public final Object invoke(Object callback) {
        ((PhoneA11yService) capturer.service).takeScreenshotOfWindow(window.id, (Executor) capturer.executor,
                (AccessibilityService.TakeScreenshotCallback) callback);
        return Unit.INSTANCE;
    }
}
