package unnamed;

/** Tells a playback listener of an event, on the thread it is posted to. kind tells the caller. */
public final class ListenerDispatch implements Runnable {
    public final PlaybackListener listener;
    public final PlaybackEvent event;
    public final int kind;

    public ListenerDispatch(PlaybackListener listener, PlaybackEvent event, int kind) {
        this.listener = listener;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (event.event == PlaybackEvent.FINISHED) {
            listener.onFinished();
        } else {
            listener.onEvent(event.event);
        }
    }
}
