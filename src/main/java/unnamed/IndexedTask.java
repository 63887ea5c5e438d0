package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;

import kotlin.jvm.functions.Function0;

/** Kind 18 (the only one its callers use): the clipboard's first item as text, or null; run on the main thread. */
public final class IndexedTask implements Function0 {
    public final int kind;
    public final AppIntentLauncher system;

    public IndexedTask(int kind, AppIntentLauncher system) {
        this.kind = kind;
        this.system = system;
    }

    @Override
    public Object invoke() {
        ClipData clip = ((ClipboardManager) system.context.getSystemService("clipboard")).getPrimaryClip();
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).coerceToText(system.context) : null;
        return text != null ? text.toString() : null;
    }
}
