package unnamed;

import kotlin.jvm.functions.Function1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;

import com.google.mlkit.vision.text.Text;

import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * One-argument callbacks of several callers, chosen by kind. Kind 11: FilesPlugin's reply to a
 * PDF task; it takes the boxed Result and answers the call on the main thread. Kind 13: the
 * enabled state of a launcher activity-alias. Kind 15: OcrTaskRunner's recognition result.
 * Kind 18: the pet menu's screenshot result.
 */
public final class IconLookupTask implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public IconLookupTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 11: {
                FilesPlugin plugin = (FilesPlugin) this.first;
                ResultCallback5 result = (ResultCallback5) this.second;
                Object outcome = ((Result) value).value;
                plugin.mainHandler.post(new ResultDelivery(outcome, result, plugin, 2));
                return Unit.INSTANCE;
            }
            case 13: {
                // The PackageManager enabled state of one of the app's launcher activity-aliases.
                PackageManager packageManager = (PackageManager) this.first;
                Context context = (Context) this.second;
                return Integer.valueOf(packageManager.getComponentEnabledSetting(new ComponentName(context, (String) value)));
            }
            case 15: {
                // OcrTaskRunner: the recognizer's answer for a request finishes it. The text's lines,
                // with their boxes in bitmap pixels, become the outcome; a failed recognition (an
                // exception in place of the text) is an engine failure.
                OcrTaskRunner runner = (OcrTaskRunner) this.first;
                OcrRequest request = (OcrRequest) this.second;
                OcrOutcome outcome;
                if (value instanceof Text) {
                    ArrayList lines = new ArrayList();
                    for (Text.TextBlock block : ((Text) value).getTextBlocks()) {
                        for (Text.Line line : block.getLines()) {
                            Rect box = line.getBoundingBox();
                            // A line without a box keeps its text; an empty box gives it no place.
                            lines.add(box != null ? new OcrLine(line.getText(), box.left, box.top, box.right, box.bottom) : new OcrLine(line.getText(), 0, 0, 0, 0));
                        }
                    }
                    outcome = new Recognized(lines);
                } else {
                    outcome = new FailedResult(EngineKind.ENGINE);
                }
                runner.finishRequest(request, outcome);
                return Unit.INSTANCE;
            }
            case 18: {
                // The pet menu's screenshot is done: the pet shows again, and a saved shot opens
                // in the app.
                ScreenshotRequest request = (ScreenshotRequest) this.first;
                StatusResult shot = (StatusResult) value;
                Guard gate = PetOverlayController.suppressor;
                if (gate.current == request) {
                    gate.clear();
                    // The bubble hidden for the capture shows again.
                    ChatBubbleView bubble = PetOverlayController.activeBubble;
                    if (bubble != null) {
                        bubble.setVisibility(View.VISIBLE);
                    }
                    PetOverlayController.INSTANCE.update();
                }
                String path = shot.text;
                if (path != null && request.showResult) {
                    Intent intent = new Intent(PetOverlayController.appContext, EntryActivity.class)
                            .setAction("io.github.taldafen.dsh_app.action.SCREENSHOT")
                            .putExtra("screenshot_path", path);
                    PetOverlayController.startPetActivity(null, intent);
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("IconLookupTask kind " + this.kind);
        }
    }
}
