package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;

import kotlin.jvm.functions.Function0;

/** Kind 22 (the only one its callers use): writes text to the clipboard, on the main thread; true once written. */
public final class BoundTask implements Function0 {
    public final AppIntentLauncher system;
    public final String text;
    public final int kind;

    public BoundTask(AppIntentLauncher system, String text, int kind) {
        this.system = system;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        ClipboardManager clipboard = (ClipboardManager) system.context.getSystemService("clipboard");
        clipboard.setPrimaryClip(ClipData.newPlainText("DSH", text));
        return Boolean.TRUE;
    }
}
