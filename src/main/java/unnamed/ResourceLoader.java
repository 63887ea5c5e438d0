package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Asks the user on the agent's behalf: confirm an action, hand the phone over until the user lets
 * the task go on, or publish a titled prompt whose answer goes to a callback. The accessibility
 * overlay ({@link OverlayController}), the prompt manager ({@link PhonePromptManager}) and the
 * notification gate ({@link PhoneGate}) each do it their way.
 */
public interface ResourceLoader {
    PermissionDecision confirm(ConfirmRequest request);

    PollOutcome requestHandoff(long timeoutMs, String title);

    PollOutcome awaitHandoff(String title, long timeoutMs, RestrictedCategory category);

    void runWithTitle(String title, Function1 callback);
}
