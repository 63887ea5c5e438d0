package unnamed;

/**
 * A presentPrompt request from the app, as RequestMapParser reads it: the request id (the key of
 * the prompt), the task it is about (null for none), the chat session, the sentence shown (the
 * request's text), whether it asks for approval or review, and the chat's host (the prompt's detail).
 */
public final class PresentRequest {
    public final String key;
    public final Long tokenId;
    public final String prefix;
    public final String sentence;
    public final ApprovalStage stage;
    public final String text;

    public PresentRequest(String requestId, Long taskId, String sessionId, String host, ApprovalStage kind, String text) {
        this.key = requestId;
        this.tokenId = taskId;
        this.prefix = sessionId;
        this.sentence = text;
        this.stage = kind;
        this.text = host;
    }
}
