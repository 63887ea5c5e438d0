package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.view.Display;

import java.util.concurrent.Executor;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Asks the accessibility service for a screenshot of the default display, answered to the given callback. */
public final class DisplayScreenshotAction implements Function1 {
    public final ScreenshotCapturer capturer;

    public DisplayScreenshotAction(ScreenshotCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public final Object invoke(Object callback) {
        ((PhoneA11yService) capturer.service).takeScreenshot(Display.DEFAULT_DISPLAY, (Executor) capturer.executor,
                (AccessibilityService.TakeScreenshotCallback) callback);
        return Unit.INSTANCE;
    }
}
