package unnamed;

/**
 * What a phone prompt asks of the user: approve a step or review a result (the app's presentPrompt
 * kinds "approval" and "review"), confirm natively, or take over (handoff).
 */
public enum ApprovalStage {
    APPROVAL,
    REVIEW,
    NATIVE_CONFIRM,
    HANDOFF
}
