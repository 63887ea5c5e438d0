package unnamed;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Dart's answer to an ask sent from the chat panel. The draft's in-flight request is released
 * either way. While the panel is still the shown one and the ask serial is unchanged, a success
 * (a reply that is neither null nor false nor a map with an "error") clears the input and the
 * status; anything else unlocks the panel and shows the failure.
 */
public final class AskCallback implements Function1<Object, Unit> {
    public final PendingRequest request;
    public final long generation;
    public final ChatPanelView panel;
    public final boolean companion;
    public final AskTarget session;
    public final String text;

    public AskCallback(PendingRequest request, long generation, ChatPanelView panel, boolean companion, AskTarget session, String text) {
        this.request = request;
        this.generation = generation;
        this.panel = panel;
        this.companion = companion;
        this.session = session;
        this.text = text;
    }

    @Override
    public final Unit invoke(Object reply) {
        ChannelData draft = PetOverlayController.askDraft;
        if (draft.owner == request) {
            draft.owner = null;
        }
        if (generation != PetOverlayController.askSerial || ChatPanelView.shown != panel) {
            return Unit.INSTANCE;
        }
        boolean ok = reply != null && !Boolean.FALSE.equals(reply) && !(reply instanceof Map && ((Map) reply).get("error") != null);
        // keeps the asking flag (4) and clears waiting and busy
        ChatPanelView.applyState(panel, false, false, false, 4);
        if (!ok) {
            panel.showError(LocaleUtils.getString(panel.getContext(), 2131624170), true);
            return Unit.INSTANCE;
        }
        panel.getInput().setText("");
        panel.showError(null, false);
        return Unit.INSTANCE;
    }
}
