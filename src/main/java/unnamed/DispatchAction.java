/*
 * A no-argument callback that acts on an ApprovalPrompt. Its variant picks the action: 0 answers
 * the prompt with a DENY decision, and any other variant sends the STOP session command. Both
 * paths return Unit.
 */
package unnamed;

import kotlin.Unit;

public final class DispatchAction implements NoArgFunction {
    public final int variant;
    public final PromptState state;
    public final ApprovalPrompt prompt;

    public DispatchAction(int variant, PromptState state, ApprovalPrompt prompt) {
        this.variant = variant;
        this.state = state;
        this.prompt = prompt;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ApprovalPrompt.respond(this.state, this.prompt, PermissionDecision.DENY);
                return Unit.INSTANCE;
            // Every nonzero variant takes this branch, not only 1.
            default:
                ApprovalPrompt.sendCommand(this.state, this.prompt, SessionCommand.STOP);
                return Unit.INSTANCE;
        }
    }
}
