package unnamed;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A shown bubble's actions, while its slot is live. Kind 25: the bubble was tapped, which opens
 * what it is about. Kind 15: an option button was tapped: OPEN opens it too; an answer (allow,
 * reject or a choice) goes to Dart as an "answer" event for the bubble's ask.
 */
public final class BubbleActionHandler implements Function0<Unit>, Function1<Object, Unit> {
    public final TaskRevisionRef slot;
    public final PetBubble bubble;
    public final int kind;

    public BubbleActionHandler(TaskRevisionRef slot, PetBubble bubble, int kind) {
        this.slot = slot;
        this.bubble = bubble;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        if (PetOverlayController.isLive(slot)) {
            PetOverlayController.openBubble(bubble);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Unit invoke(Object chosen) {
        if (!PetOverlayController.isLive(slot)) {
            return Unit.INSTANCE;
        }
        ChoiceOption option = (ChoiceOption) chosen;
        ApprovalPrompt ask = bubble.animation;
        if (option.kind == ChoiceKind.OPEN || ask == null) {
            PetOverlayController.openBubble(bubble);
            return Unit.INSTANCE;
        }
        ChatBubbleView view = PetOverlayController.activeBubble;
        if (view != null) {
            view.setBusy(option);
        }
        LinkedHashMap payload = new LinkedHashMap();
        payload.put("eventId", ask.label);
        payload.put("token", ask.token);
        payload.put("answer", option.kind == ChoiceKind.ALLOW ? "allow" : option.kind == ChoiceKind.REJECT ? "reject" : "choice");
        payload.put("choice", option.label);
        PetOverlayController.sendEvent("answer", payload, new AnswerReply(slot));
        return Unit.INSTANCE;
    }

    /** Dart took the answer (non-null reply): the bubble goes; otherwise its buttons work again. */
    public static final class AnswerReply implements Function1<Object, Unit> {
        public final TaskRevisionRef slot;

        public AnswerReply(TaskRevisionRef slot) {
            this.slot = slot;
        }

        @Override
        public final Unit invoke(Object reply) {
            if (PetOverlayController.isLive(slot)) {
                if (reply != null) {
                    PetOverlayController.dropBubble();
                    PetOverlayController.clearBubble();
                } else if (PetOverlayController.activeBubble != null) {
                    PetOverlayController.activeBubble.setBusy(null);
                }
            }
            return Unit.INSTANCE;
        }
    }
}
