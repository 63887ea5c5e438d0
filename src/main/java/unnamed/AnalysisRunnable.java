/*
 * Runs one of two deferred jobs chosen by kind, and each branch casts the seven other constructor
 * arguments to its own types. Kind 0 resolves a pending phone operation through a
 * ScreenshotCapturer and reports it with CompanionPhoneBridge.finishOnce. Any other kind wraps a
 * CameraFrame in an ImageFrame with its metadata and a clipped crop, passes it to a
 * DispatchAdapter and signals an AnalysisCallback. Arguments of the wrong type fail only when run
 * executes, with ClassCastException.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class AnalysisRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 means the phone-operation job and every other value means image
     * analysis.
     */
    public final int kind;
    public final Object input;
    public final Object context;
    public final Object matrix;
    public final Object secondary;
    public final Object cropRect;
    public final Object consumer;
    public final Object callback;

    public AnalysisRunnable(Object input, Object context, Object matrix, Object secondary, Object cropRect, Object consumer, Object callback, int kind) {
        this.kind = kind;
        this.input = input;
        this.context = context;
        this.matrix = matrix;
        this.secondary = secondary;
        this.cropRect = cropRect;
        this.consumer = consumer;
        this.callback = callback;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                ScreenshotCapturer screenshotCapturer = (ScreenshotCapturer) this.input;
                CompanionPhoneBridge companionPhoneBridge = (CompanionPhoneBridge) this.context;
                Handler handler = companionPhoneBridge.mainHandler;
                String str = (String) this.matrix;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.secondary;
                AtomicReference atomicReference = (AtomicReference) this.cropRect;
                CompanionRunState toolRun = (CompanionRunState) this.consumer;
                ResultCallback5 pendingResult = (ResultCallback5) this.callback;
                // A non-null string from cancelAndResolve becomes the reported result; a null
                // result reports nothing here, but the follow-up is still posted.
                try {
                    String cancelAndResolve = screenshotCapturer.cancelAndResolve();
                    if (cancelAndResolve != null) {
                        CompanionPhoneBridge.finishOnce(atomicBoolean, companionPhoneBridge, atomicReference, toolRun, pendingResult, cancelAndResolve);
                    }
                } catch (Throwable th) {
                    // When resolving throws, the exception is dropped and a message is reported
                    // instead, built from the operation string and saying the outcome is unknown
                    // and must not be retried automatically.
                    try {
                        CompanionPhoneBridge.finishOnce(atomicBoolean, companionPhoneBridge, atomicReference, toolRun, pendingResult, CompanionPhoneBridge.buildMessage(str, "手机操作结果未知，不能自动重试。"));
                    } catch (Throwable th2) {
                        // If that report also throws, the follow-up is posted before rethrowing,
                        // so DispatchRunnable code 23 reaches the main handler on every exit path.
                        handler.post(new DispatchRunnable(toolRun, companionPhoneBridge, 23));
                        throw th2;
                    }
                    handler.post(new DispatchRunnable(toolRun, companionPhoneBridge, 23));
                    return;
                }
                handler.post(new DispatchRunnable(toolRun, companionPhoneBridge, 23));
                return;
            default:
                AnalysisConfig analysisConfig = (AnalysisConfig) this.input;
                CameraFrame cameraFrame = (CameraFrame) this.context;
                Matrix matrix = (Matrix) this.matrix;
                CameraFrame cameraFrame2 = (CameraFrame) this.secondary;
                Rect rect = (Rect) this.cropRect;
                DispatchAdapter dispatchAdapter = (DispatchAdapter) this.consumer;
                AnalysisCallback analysisCallback = (AnalysisCallback) this.callback;
                // A disabled config gets no frame; the callback receives an error instead.
                if (analysisConfig.enabled) {
                    TagMap tagMap = cameraFrame.getMetadata().getTagBundle();
                    long timestamp = cameraFrame.getMetadata().getTimestamp();
                    int i = analysisConfig.ignoreRotation ? 0 : analysisConfig.rotation;
                    int i2 = cameraFrame.getMetadata().getFlashState();
                    // Pixel data comes from the secondary frame, while tags, timestamp and flash
                    // state come from the first frame's metadata. Rotation is 0 when
                    // ignoreRotation is set.
                    ImageFrame analysisResult = new ImageFrame(cameraFrame2, null, new ImmutableImageInfo(tagMap, timestamp, i, matrix, i2));
                    if (!rect.isEmpty()) {
                        // The copy keeps the caller's Rect unchanged, because intersect writes
                        // into the rectangle it is called on.
                        Rect rect2 = new Rect(rect);
                        // On a 640x480 frame, (-10,-10,50,50) is clipped to (0,0,50,50).
                        // (700,0,800,100) has no overlap, so intersect returns false, leaves rect2
                        // as it was, and rect2 is emptied explicitly.
                        if (!rect2.intersect(0, 0, analysisResult.width, analysisResult.height)) {
                            rect2.setEmpty();
                        }
                        synchronized (analysisResult.lock) {
                            analysisResult.cropRect = rect2;
                        }
                    }
                    dispatchAdapter.analyze(analysisResult);
                    analysisCallback.onSuccess(null);
                    return;
                }
                analysisCallback.onError(new ParcelException("ImageAnalysis is detached"));
                return;
        }
    }
}
