// Stands in for Flutter's embedding role
// io.flutter.embedding.android.FlutterActivityAndFragmentDelegate: what BaseActivity keeps while
// an engine is attached, the engine and the view the Flutter UI is drawn in. Attached, it gives
// the engine's own channels what the activity and its view give them (the input method manager
// and view, the spell-check, sensitive-content and accessibility handlers, the keys held down)
// and sends the user's settings.
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.inputmethod.InputMethodManager;
import android.view.textservice.TextServicesManager;
import android.widget.FrameLayout;

import java.util.HashMap;

public final class ActivityDelegate {
    public final FlutterEngine flutterEngine;
    /**
     * Stands for the FlutterView: the content view, with a SurfaceView to render into.
     */
    public final FrameLayout flutterView;
    public final Activity activity;
    public final KeyboardManager keyboardManager;
    private final SpellCheckPlugin spellCheckPlugin;

    public ActivityDelegate(Activity activity, FlutterEngine flutterEngine, FrameLayout flutterView) {
        this.activity = activity;
        this.flutterEngine = flutterEngine;
        this.flutterView = flutterView;
        this.keyboardManager = new KeyboardManager(activity, flutterEngine.keyEventChannel);
        this.spellCheckPlugin = new SpellCheckPlugin(activity.getSystemService(TextServicesManager.class));
    }

    /**
     * Sets this activity's handlers on the engine's channels and sends the settings, as the view
     * does when it attaches to the engine.
     */
    public void onAttach() {
        flutterEngine.scribeChannel.setTarget(new PairHolder(activity.getSystemService(InputMethodManager.class), flutterView));
        flutterEngine.spellCheckChannel.setTarget(spellCheckPlugin);
        // The app's sensitive-content plug-in: the view's id in the activity (its tag is not read).
        flutterEngine.sensitiveContentChannel.setTarget(new BertWordPieceTokenizer(flutterView.getId(), activity, null, 1));
        flutterEngine.accessibilityChannel.tertiaryValue = new AccessibilityMessageHandler(new AccessibilityBridge(flutterView));
        flutterEngine.keyboardChannel.target = keyboardManager;
        sendSettings(activity.getResources().getConfiguration());
    }

    /** Takes this activity's handlers off the engine's channels. */
    public void onDetach() {
        flutterEngine.scribeChannel.setTarget(null);
        flutterEngine.spellCheckChannel.setTarget(null);
        flutterEngine.sensitiveContentChannel.setTarget(null);
        flutterEngine.accessibilityChannel.tertiaryValue = null;
        flutterEngine.keyboardChannel.target = null;
        spellCheckPlugin.destroy();
    }

    /** Sends the user's settings under {@code configuration} on flutter/settings. */
    public void sendSettings(Configuration configuration) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("textScaleFactor", configuration.fontScale);
        message.put("alwaysUse24HourFormat", DateFormat.is24HourFormat(activity));
        message.put("platformBrightness",
                (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light");
        message.put("brieflyShowPassword",
                Settings.System.getInt(activity.getContentResolver(), Settings.System.TEXT_SHOW_PASSWORD, 1) == 1);
        message.put("nativeSpellCheckServiceDefined", spellCheckPlugin.isSpellCheckerEnabled());
        flutterEngine.settingsChannel.channel.sendMessage(message, null);
    }
}
