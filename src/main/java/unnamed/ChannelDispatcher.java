/*
 * Routes many unrelated callback interfaces through one object: target holds the object a callback
 * works on, and type picks a variant where a method switches on it. Each interface method casts
 * target to the class it needs, so an instance is only usable through the interfaces that match
 * the target it was built with. onMessage registers a new instance under an identifier taken from
 * an incoming message list, then answers with a success or error list. reply does the opposite,
 * turning a reply list into a success or a ChannelError for the waiting callback.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.webkit.WebStorage;

import java.util.ArrayDeque;
import java.util.List;

import unnamed.Result;
import kotlin.Unit;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;

public final class ChannelDispatcher implements ValueConsumer, BasicMessageChannel.MessageHandler, TimedPayloadReader, SubtitleOutputCallback, VideoSink, ViewPredicate, ImageCallback {

    /**
     * Only consume, onMessage and reply read this: consume treats 9 specially, onMessage treats 1
     * specially, and reply has cases for 0, 2, 3 and 5, with every other value taking each
     * method's default branch.
     */
    public final int type;
    /**
     * Cast without a check in every callback, e.g. to Class[] in test or to TsContext in consume,
     * so a target of the wrong class raises ClassCastException on the first call.
     */
    public final Object target;

    public ChannelDispatcher(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public boolean test(View view) {
        for (Class cls : (Class[]) this.target) {
            if (cls.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Casts both the target and the incoming value before forwarding, so a value that is not a
     * SegmentInfo fails here with ClassCastException.
     */
    @Override
    public void accept(Object obj) {
        ((SegmentHandler) this.target).handle((SegmentInfo) obj);
    }

    @Override
    public void consume(long j, PayloadBuffer buffer) {
        TsContext context = (TsContext) this.target;
        switch (this.type) {
            case 9:
                CaptionUtils.consume(j, buffer, context.outputs);
                return;
            default:
                CaptionUtils.consumeCcData(j, buffer, context.outputs);
                return;
        }
    }

    @Override
    public void onImageAvailable(ImageSource imageSource) {
        try {
            FrameCollector collector = (FrameCollector) this.target;
            try {
                // Takes the most recent image; a null result just means none is ready and the
                // method returns without doing anything.
                CameraFrame frame = imageSource.acquireLatestImage();
                if (frame != null) {
                    StyleAttributes styleAttributes = collector.buffer;
                    // The getClass call is only a null check, throwing NullPointerException if the
                    // collector has no buffer.
                    styleAttributes.getClass();
                    MediaFrame metadata = frame.getMetadata();
                    Object evicted = null;
                    // Metadata of any other class leaves states null, which the next test treats
                    // as unsettled, so that frame is dropped.
                    CaptureStates states = metadata instanceof CaptureResultMetadata ? ((CaptureResultMetadata) metadata).states : null;
                    // Only frames with settled focus, exposure and white balance are kept
                    if (states == null || (states.getAfState() != FocusState.LOCKED_FOCUSED && states.getAfState() != FocusState.PASSIVE_FOCUSED
                            || (states.getAeState() != ExposureState.CONVERGED || states.getAwbState() != WhiteBalanceState.CONVERGED))) {
                        ((AssertionHelper) styleAttributes.guard).getClass();
                        // A rejected frame is closed at once so it is handed back rather than
                        // kept.
                        frame.close();
                        return;
                    }
                    // frames is shared with other users of the lock, so the size check and the
                    // insert happen in one critical section.
                    synchronized (styleAttributes.lock) {
                        // With three or more frames already held, evictOldest is called before the
                        // new frame goes to the front, so the newest frame is always first.
                        if (((ArrayDeque) styleAttributes.frames).size() >= 3) {
                            evicted = styleAttributes.evictOldest();
                        }
                        ((ArrayDeque) styleAttributes.frames).addFirst(frame);
                    }
                    // The evicted frame is closed only after the lock is released, and only when
                    // the guard is non-null.
                    if (((AssertionHelper) styleAttributes.guard) != null && evicted != null) {
                        ((CameraFrame) evicted).close();
                        return;
                    }
                }
            } catch (IllegalStateException e) {
                // Priority 6 equals Log.ERROR, so the failure is logged only when error logging is
                // enabled for the tag.
                if (AppLogger.isLoggable(6, "CXCP")) {
                    Log.e("CXCP", "Failed to acquire latest image");
                }
            }
        } catch (Throwable undeclared) {
            // Passes any throwable from the callback on unchanged, checked ones included, without
            // wrapping it.
            throw rethrow(undeclared);
        }
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        // Hands each frame and the target source to VideoSource.b.
        VideoSource.b((VideoSource) this.target, videoFrame);
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The message is a list whose first element must be a Long identifier; the new instance is
        // stored in the registry under that identifier.
        ProxyApi api = (ProxyApi) this.target;
        switch (this.type) {
            case 1: {
                // These getClass calls are null checks that sit outside the try, so a null message
                // or a null identifier throws instead of producing an error reply.
                obj.getClass();
                Object first = ((List) obj).get(0);
                first.getClass();
                // An identifier that is not a Long also fails here, before the try, with
                // ClassCastException.
                long identifier = (Long) first;
                List response;
                try {
                    ((InstanceRegistry) api.registrar.instanceManager).add(identifier, WebStorage.getInstance());
                    // A one-element list holding null is the success reply.
                    response = ListFactory.singletonList(null);
                } catch (Throwable th) {
                    // A ChannelError is answered as the list code, message, details, so the caller
                    // can rebuild the same error.
                    if (th instanceof ChannelError) {
                        Object[] values = new Object[3];
                        ChannelError error = (ChannelError) th;
                        values[0] = error.code;
                        values[1] = error.message;
                        values[2] = error.details;
                        response = ListFactory.listOf(values);
                    } else {
                        // Any other throwable becomes three strings, for example an
                        // IllegalStateException gives its simple class name, its toString text and
                        // a "Cause: …, Stacktrace: …" string.
                        response = ListFactory.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                CoreUtils.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                // Exactly one reply is sent on every path that reaches this point.
                reply.reply(response);
                return;
            }
            // Any type other than 1 registers a new ProxyInstance built around the target instead
            // of the WebStorage singleton, and replies in the same way.
            default: {
                obj.getClass();
                Object first = ((List) obj).get(0);
                first.getClass();
                long identifier = (Long) first;
                List response;
                try {
                    ((InstanceRegistry) api.registrar.instanceManager).add(identifier, new ProxyInstance(api));
                    response = ListFactory.singletonList(null);
                } catch (Throwable th) {
                    if (th instanceof ChannelError) {
                        Object[] values = new Object[3];
                        ChannelError error = (ChannelError) th;
                        values[0] = error.code;
                        values[1] = error.message;
                        values[2] = error.details;
                        response = ListFactory.listOf(values);
                    } else {
                        response = ListFactory.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                CoreUtils.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                reply.reply(response);
                return;
            }
        }
    }

    @Override
    public void reply(Object obj) {
        // A list of two or more elements is read as an error, with code, message and details at
        // indices 0, 1 and 2. A list of zero or one element counts as success. For example,
        // ["bad", "oops", null] fails with ChannelError("bad", "oops", null), while [null]
        // succeeds with Unit.
        ResultCallback callback = (ResultCallback) this.target;
        switch (this.type) {
            case 0:
                if (obj instanceof List) {
                    List list = (List) obj;
                    if (list.size() > 1) {
                        Object first = list.get(0);
                        // Code and message must be non-null strings and throw otherwise; details
                        // may be null.
                        first.getClass();
                        String code = (String) first;
                        Object second = list.get(1);
                        second.getClass();
                        String message = (String) second;
                        String details = (String) list.get(2);
                        ChannelError error = new ChannelError(code, message, details);
                        // The failure is boxed as a Result so the callback gets a value either way
                        // and never sees an exception.
                        callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    // Anything that is not a list, null included, means no handler answered, so
                    // the error names the channel for this type.
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance'.",
                            "");
                    callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            case 2:
                if (obj instanceof List) {
                    List list = (List) obj;
                    if (list.size() > 1) {
                        Object first = list.get(0);
                        first.getClass();
                        String code = (String) first;
                        Object second = list.get(1);
                        second.getClass();
                        String message = (String) second;
                        String details = (String) list.get(2);
                        ChannelError error = new ChannelError(code, message, details);
                        callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.",
                            "");
                    callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            case 3:
                if (obj instanceof List) {
                    List list = (List) obj;
                    if (list.size() > 1) {
                        Object first = list.get(0);
                        first.getClass();
                        String code = (String) first;
                        Object second = list.get(1);
                        second.getClass();
                        String message = (String) second;
                        String details = (String) list.get(2);
                        ChannelError error = new ChannelError(code, message, details);
                        callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.",
                            "");
                    callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            case 5:
                if (obj instanceof List) {
                    List list = (List) obj;
                    if (list.size() > 1) {
                        Object first = list.get(0);
                        first.getClass();
                        String code = (String) first;
                        Object second = list.get(1);
                        second.getClass();
                        String message = (String) second;
                        String details = (String) list.get(2);
                        ChannelError error = new ChannelError(code, message, details);
                        callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.",
                            "");
                    callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            // Every type without its own case, including 1 and 9, reports errors under the
            // X509Certificate channel name.
            default:
                if (obj instanceof List) {
                    List list = (List) obj;
                    if (list.size() > 1) {
                        Object first = list.get(0);
                        first.getClass();
                        String code = (String) first;
                        Object second = list.get(1);
                        second.getClass();
                        String message = (String) second;
                        String details = (String) list.get(2);
                        ChannelError error = new ChannelError(code, message, details);
                        callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.",
                            "");
                    callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast never checks anything and the original object is thrown as
        // is; the declared RuntimeException return only lets callers write throw rethrow(…), and
        // it never returns.
        throw (T) thrown;
    }
}
