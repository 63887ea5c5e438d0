package unnamed;

import android.util.Log;
import android.webkit.WebView;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Small callbacks chosen by kind. Kind 0: an island WebView (id, IslandsPlugin) finished a page;
 * its text zoom is logged, as attach logs it. Kind 1: the reply to the pet ask bar's
 * "transcribe" event (id is the voice take, target the bar): the text goes into the bar's input.
 */
public final class ZoomListener implements Function1 {
    public final int kind;
    public final long id;
    public final Object target;

    public ZoomListener(int kind, long id, Object target) {
        this.kind = kind;
        this.id = id;
        this.target = target;
    }

    public final void pageFinished(WebView view) {
        switch (kind) {
            default:
                Log.i(IslandsPlugin.TAG, "page " + id + " textZoom=" + view.getSettings().getTextZoom());
        }
    }

    /** Kind 1: the reply is the text (or a map with "text"); a stale take or another bar is ignored, no text says so. */
    @Override
    public final Object invoke(Object reply) {
        ChatInputBar bar = (ChatInputBar) target;
        if (id != PetOverlayController.frameCounter || PetOverlayController.askBar != bar) {
            return Unit.INSTANCE;
        }
        Object text = reply instanceof Map ? ((Map) reply).get("text") : reply;
        if (text instanceof String && !((String) text).isEmpty()) {
            bar.getInput().append((String) text);
            bar.setStatus(null, false);
        } else {
            bar.setStatus(LocaleUtils.getString(PetOverlayController.appContext, 2131624182), false);
        }
        return Unit.INSTANCE;
    }
}
