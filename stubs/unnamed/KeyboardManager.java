// Stands in for Flutter's embedding role io.flutter.embedding.android.KeyboardManager with its
// KeyChannelResponder: the key events the activity receives go first to the framework on
// flutter/keyevent (the app's PlatformChannelHolder, whose reply the app's DispatchAdapter reads);
// an event the framework leaves unhandled goes back to the activity for Android to handle. It
// also answers flutter/keyboard with the keys held down.
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyboardManager implements KeyboardMethodHandler.KeyboardStateSource {
    /** The plane of Android's own key codes, where the framework places keys by their Android code. */
    static final long ANDROID_PLANE = 0x01100000000L;

    private final Activity activity;
    private final KeyEventListener responder;
    private final Set<KeyEvent> redispatched = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Physical key to logical key, of the keys held down. */
    private final Map<Long, Long> pressedKeys = new HashMap<>();

    public KeyboardManager(Activity activity, PlatformChannelHolder keyEventChannel) {
        this.activity = activity;
        this.responder = new ChannelResponder(keyEventChannel);
    }

    /**
     * Takes the event for the framework (true); an event that comes back unhandled is not taken
     * again (false), so Android handles it.
     */
    public boolean handleEvent(KeyEvent event) {
        if (redispatched.remove(event)) {
            return false;
        }
        long physicalKey = ANDROID_PLANE | (event.getScanCode() != 0 ? event.getScanCode() : event.getKeyCode());
        synchronized (pressedKeys) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                pressedKeys.put(physicalKey, ANDROID_PLANE | event.getKeyCode());
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                pressedKeys.remove(physicalKey);
            }
        }
        responder.onKeyEvent(event, handled -> {
            if (!handled) {
                redispatched.add(event);
                activity.dispatchKeyEvent(event);
            }
        });
        return true;
    }

    @Override
    public Map getKeyboardState() {
        synchronized (pressedKeys) {
            return new HashMap<>(pressedKeys);
        }
    }

    /** Sends each key event to the framework and hands its answer, handled or not, to the callback. */
    static final class ChannelResponder implements KeyEventListener {
        private final PlatformChannelHolder keyEventChannel;

        ChannelResponder(PlatformChannelHolder keyEventChannel) {
            this.keyEventChannel = keyEventChannel;
        }

        @Override
        public void onKeyEvent(KeyEvent event, KeyResponseHandler callback) {
            JSONObject message = new JSONObject();
            try {
                message.put("type", event.getAction() == KeyEvent.ACTION_UP ? "keyup" : "keydown");
                message.put("keymap", "android");
                message.put("flags", event.getFlags());
                message.put("plainCodePoint", event.getUnicodeChar(0));
                message.put("codePoint", event.getUnicodeChar());
                message.put("keyCode", event.getKeyCode());
                message.put("scanCode", event.getScanCode());
                message.put("metaState", event.getMetaState());
                if (event.getUnicodeChar() != 0) {
                    message.put("character", new String(Character.toChars(event.getUnicodeChar())));
                }
                message.put("source", event.getSource());
                message.put("deviceId", event.getDeviceId());
                message.put("repeatCount", event.getRepeatCount());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            DispatchAdapter replyHandler = new DispatchAdapter(3, new DispatchAdapter(3, callback));
            keyEventChannel.channel.sendMessage(message, replyHandler::onResult);
        }
    }
}
