package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.Display;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.util.concurrent.ExecutorService;

/**
 * The steps of a screenshot request (ScreenshotCapture). Kind 0: the request timed out. Kind 1:
 * with the overlay hidden, take the screenshot through the accessibility service; the bitmap is
 * saved on the worker thread and the request is answered on the main thread. A system refusal goes
 * out through MultiTaskRunnable2 kind 5, which maps the error code to a status.
 */
public final class AccessibilityCheckTask implements Runnable {
    public final Extractor2 request;
    public final int kind;

    public AccessibilityCheckTask(Extractor2 request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        Extractor2 request = this.request;
        switch (this.kind) {
            case 0:
                ScreenshotCapture.finishRequest(request, new StatusResult(null, SecurityStatus.TIMEOUT, 1));
                return;
            default: {
                if (((RequestState) request.entries).completed.get()) {
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    ScreenshotCapture.finishRequest(request, new StatusResult(null, SecurityStatus.UNSUPPORTED, 1));
                    return;
                }
                PhoneA11yService service = (PhoneA11yService) request.sink;
                ExecutorService worker = (ExecutorService) ScreenshotCapture.workerHandler.getValue();
                service.takeScreenshot(Display.DEFAULT_DISPLAY, worker, new android.accessibilityservice.AccessibilityService.TakeScreenshotCallback() {
                    @Override
                    public void onSuccess(android.accessibilityservice.AccessibilityService.ScreenshotResult result) {
                        StatusResult status;
                        try {
                            Bitmap hardware = Bitmap.wrapHardwareBuffer(result.getHardwareBuffer(), result.getColorSpace());
                            Bitmap bitmap = hardware != null ? hardware.copy(Bitmap.Config.ARGB_8888, false) : null;
                            result.getHardwareBuffer().close();
                            status = bitmap == null ? new StatusResult(null, SecurityStatus.FAILED, 1) : ScreenshotCapture.saveScreenshot(request, bitmap);
                        } catch (Exception e) {
                            status = new StatusResult(null, SecurityStatus.FAILED, 1);
                        }
                        StatusResult answer = status;
                        ScreenshotCapture.getMainHandler().post(() -> {
                            // A file saved after the request already ended is removed again, with
                            // the request folder that holds it.
                            if (!ScreenshotCapture.finishRequest(request, answer) && answer.text != null) {
                                worker.execute(() -> ScreenshotFiles.deleteRecursively(new java.io.File(answer.text).getParentFile()));
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        ScreenshotCapture.getMainHandler().post(new MultiTaskRunnable2(request, errorCode, 5));
                    }
                });
            }
        }
    }
}
