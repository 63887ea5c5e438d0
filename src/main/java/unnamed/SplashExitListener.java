package unnamed;

import android.window.SplashScreen;
import android.window.SplashScreenView;

/**
 * The system splash's exit (API 31+): the splash view is kept as SplashScreenHelper.splashView and
 * handed to the app on the main thread (TaskRunnable2 kind 16), which tells the Dart side through
 * the "dsh/launch" channel. With no channel attached yet, the splash is removed at once.
 */
public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {

    @Override
    public final void onSplashScreenExit(SplashScreenView view) {
        SplashScreenHelper.splashView = view;
        MethodChannel channel = SplashScreenHelper.splashCallback;
        if (channel == null) {
            SplashScreenHelper.splashView = null;
            SplashScreenHelper.removeSplashView(view);
            return;
        }
        SplashScreenHelper.mainHandler.post(new TaskRunnable2(view, channel, 16));
    }
}
