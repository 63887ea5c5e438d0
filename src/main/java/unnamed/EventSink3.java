package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The sink that an event channel's stream handler (AppDispatcher kind 20) gives to onListen. Each
 * event goes to the listener on the channel as a success envelope, an error as an error envelope
 * and the end of the stream as an empty message; nothing is sent once the stream has ended or
 * after a newer listen replaced this sink.
 */
public final class EventSink3 implements EventSinkFactory {
    public final AppDispatcher handler;
    public final AtomicBoolean hasEnded = new AtomicBoolean(false);

    public EventSink3(AppDispatcher handler) {
        this.handler = handler;
    }

    private boolean isActive() {
        return ((AtomicReference) handler.secondaryValue).get() == this;
    }

    @Override
    public void success(Object event) {
        if (hasEnded.get() || !isActive()) {
            return;
        }
        EventChannel channel = (EventChannel) handler.tertiaryValue;
        channel.messenger.send(channel.name, channel.codec.encodeSuccessEnvelope(event));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        if (hasEnded.get() || !isActive()) {
            return;
        }
        EventChannel channel = (EventChannel) handler.tertiaryValue;
        channel.messenger.send(channel.name, channel.codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void endOfStream() {
        if (hasEnded.getAndSet(true) || !isActive()) {
            return;
        }
        EventChannel channel = (EventChannel) handler.tertiaryValue;
        channel.messenger.send(channel.name, null);
    }
}
