/*
 * Captures a context, a pixel size and a density so that SplashScreenHelper.renderIconPng can run
 * later on whatever thread calls call. The rendered result is returned unchanged.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

/** Renders the icon PNG for the captured context and sizes when called. */
public final class ContextTaskCallable implements Callable {

	public final Context context;
	public final int widthPx;
	public final int heightPx;
	public final int densityDpi;

	public ContextTaskCallable(final Context context, final int widthPx, final int heightPx, final int densityDpi) {
		this.context = context;
		this.widthPx = widthPx;
		this.heightPx = heightPx;
		this.densityDpi = densityDpi;
	}

	@Override
	public final Object call() {
		final Context context = this.context;
		final int widthPx = this.widthPx;
		final int heightPx = this.heightPx;
		final int densityDpi = this.densityDpi;
		final boolean splashEnabled = SplashScreenHelper.splashEnabled;
		// Dereferencing the context makes a null context fail with NullPointerException here,
		// before any rendering starts.
		context.getClass();
		return SplashScreenHelper.renderIconPng(context, widthPx, heightPx, densityDpi);
	}
}
