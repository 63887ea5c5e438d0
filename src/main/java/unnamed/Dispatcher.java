package unnamed;

/**
 * A value holder of several callers, chosen by kind. Kind 2: a basic message channel (Flutter's
 * own channels and the webview pigeon callbacks). Kind 23: ShareHandler's outcome of one shared
 * file (primary the saved file or null, secondary its MIME type, tertiary its display name,
 * quaternary the reason it was skipped).
 */
public final class Dispatcher {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object quaternary;
    public final Object tertiary;

    public Dispatcher(int kind, Object primary, Object secondary, Object quaternary, Object tertiary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.quaternary = quaternary;
        this.tertiary = tertiary;
    }

    /**
     * Kind 2, a basic message channel (primary its messenger, secondary its codec, quaternary its
     * task queue or null, tertiary its name): sends {@code message}; the decoded answer goes to
     * {@code reply}.
     */
    public void sendMessage(Object message, BasicMessageChannel.Reply reply) {
        new BasicMessageChannel((BinaryMessenger) primary, (String) tertiary, (MessageCodec) secondary,
                (BinaryMessenger.TaskQueue) quaternary).send(message, reply);
    }

    /**
     * Kind 2: registers {@code handler} for the messages arriving on this channel (null removes
     * it); CameraCaptureHelper decodes each message for it and encodes its reply.
     */
    public void setHandler(BasicMessageChannel.MessageHandler handler) {
        ((BinaryMessenger) primary).setMessageHandler((String) tertiary, handler == null ? null : new CameraCaptureHelper(handler, this),
                (BinaryMessenger.TaskQueue) quaternary);
    }
}
