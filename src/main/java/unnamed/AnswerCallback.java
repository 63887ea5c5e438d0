package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Settles a sent prompt answer: frees the answer slot the guard holds and clears the panel's busy
 * state when the reply comes.
 */
public final class AnswerCallback implements Function1 {
    public final KeyedTask guard;
    public final PromptAnswer answer;
    public final PendingPrompt prompt;
    public final PromptEvent event;
    public final int kind;

    public AnswerCallback(KeyedTask guard, PromptAnswer answer, PendingPrompt prompt, PromptEvent event, int kind) {
        this.guard = guard;
        this.answer = answer;
        this.prompt = prompt;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object reply) {
        Slot slot = PetOverlayController.answerSlot;
        if (slot != null && slot.value == guard) {
            slot.value = null;
        }
        PromptPanel panel = PetOverlayController.panel;
        if (panel != null && panel.busyWith == answer) {
            panel.setBusy(null);
        }
        return Unit.INSTANCE;
    }
}
