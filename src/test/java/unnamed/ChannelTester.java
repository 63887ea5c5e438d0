package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.github.taldafen.dsh_app.MainActivity;

/** Plays the Dart side of MainActivity's engine in tests: method calls in, and the calls the platform makes out. */
final class ChannelTester {
    final FlutterEngine engine;
    final ActivityController<MainActivity> activity;

    /** Launches MainActivity as a launcher would and plays the Dart side of its engine dsh-main. */
    ChannelTester() {
        FlutterEngineCache.getInstance().put("dsh-main", null);
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        engine = FlutterEngineCache.getInstance().get("dsh-main");
    }

    /** Sends a method call and waits for its reply: the decoded value, or a FlutterException. */
    Object call(String channel, String method, Object args) {
        Object[] reply = send(channel, method, args);
        await(() -> reply[0] != NO_REPLY);
        return decode(reply);
    }

    /** Sends a method call; the holder gets the raw reply when it comes (decode it with decode). */
    Object[] send(String channel, String method, Object args) {
        Object[] reply = { NO_REPLY };
        engine.getDartExecutor().send(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)),
                bytes -> reply[0] = bytes);
        return reply;
    }

    static Object decode(Object[] reply) {
        if (reply[0] == NO_REPLY) {
            return NO_REPLY;
        }
        try {
            return StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply[0]);
        } catch (FlutterException e) {
            return e;
        }
    }

    /** Records the method calls the platform side sends on the channel; each is answered true. */
    List<MethodCall> listen(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        engine.getDartExecutor().getDartMessenger().setMessageHandler(channel, (message, reply) -> {
            calls.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message));
            reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(Boolean.TRUE));
        });
        return calls;
    }

    /** Runs the main looper until cond holds, for work that finishes on a background thread. */
    static void await(java.util.function.BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    static final Object NO_REPLY = new Object();
}
