/*
 * Flutter plugin that serves a "pin" call on the "dsh/picture_shortcut" channel, carrying a label
 * and PNG bytes: it cleans the label, checks the picture size and hands the work to a background
 * executor. While it is attached to an engine it also keeps a broadcast receiver for the
 * picture-shortcut-pinned action; attaching replaces any earlier receiver, and detaching removes
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

public final class PictureShortcutPlugin implements FlutterPlugin, MethodCallHandler {
    public MethodChannel channel;
    public Context context;
    /**
     * Bound to the main looper, so anything posted through it runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last receiver created by onAttachedToEngine, or null after unregisterCommandReceiver.
     */
    private CommandReceiver commandReceiver;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        flutterPluginBinding.getClass();
        Context context2 = flutterPluginBinding.applicationContext;
        context2.getClass();
        this.context = context2;
        MethodChannel messageSender = new MethodChannel(flutterPluginBinding.binaryMessenger, "dsh/picture_shortcut");
        messageSender.setMethodCallHandler(this);
        this.channel = messageSender;
        // Dropping an earlier receiver first keeps a second attach from leaving two of them
        // registered.
        unregisterCommandReceiver();
        CommandReceiver commandReceiver = new CommandReceiver(12, this);
        this.commandReceiver = commandReceiver;
        try {
            Context context3 = this.context;
            // From API 33 registerReceiver takes export flags. RECEIVER_NOT_EXPORTED means
            // other apps cannot deliver to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (context3 != null) {
                    context3.registerReceiver(commandReceiver, new IntentFilter("io.github.taldafen.dsh_app.action.PICTURE_SHORTCUT_PINNED"), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    Equality.throwUninitialized("context");
                    throw null;
                }
            } else if (context3 != null) {
                context3.registerReceiver(commandReceiver, new IntentFilter("io.github.taldafen.dsh_app.action.PICTURE_SHORTCUT_PINNED"));
            } else {
                Equality.throwUninitialized("context");
                throw null;
            }
        } catch (Exception e) {
            // A failed receiver registration is ignored.
        }
    }

    public final void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        unregisterCommandReceiver();
    }

    private void unregisterCommandReceiver() {
        CommandReceiver receiver = this.commandReceiver;
        // The field is cleared before unregistering, so a repeated call finds null and does
        // nothing.
        this.commandReceiver = null;
        if (receiver != null && this.context != null) {
            try {
                this.context.unregisterReceiver(receiver);
            } catch (Exception e) {
                // The receiver was not registered.
            }
        }
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, ResultCallback5 resultCallback5) {
        methodCall.getClass();
        if (methodCall.method.equals("pin")) {
            String str = (String) methodCall.argument("label");
            if (str == null) {
                str = "";
            }
            // Each whitespace run becomes one space, so "My\t\tPicture" turns into "My Picture",
            // before the result goes through StringUtils.trim.
            Pattern compile = Pattern.compile("\\s+");
            compile.getClass();
            String replaceAll = compile.matcher(str).replaceAll(" ");
            replaceAll.getClass();
            String label = StringUtils.trim(replaceAll).toString();
            // An empty label falls back to a fixed default; a longer label is cut by code points,
            // so a character outside the Basic Multilingual Plane, such as an emoji, counts once
            // and is never split in half.
            if (label.length() == 0) {
                label = "DSH Go";
            } else if (label.codePointCount(0, label.length()) > 24) {
                // Keep at most 24 code points of the label.
                label = label.substring(0, label.offsetByCodePoints(0, 24));
            }
            byte[] bArr = (byte[]) methodCall.argument("png");
            // The picture must be present and at most 2 MiB.
            if (bArr == null || bArr.length == 0 || bArr.length > 2097152) {
                resultCallback5.error("invalid", "no picture", null);
            } else {
                // The shortcut is built off the calling thread, and the result callback travels
                // with the label and bytes, so the reply comes from that task.
                ShortcutsPlugin.backgroundExecutor.execute(new CallbackTask3(this, label, bArr, resultCallback5, 14));
            }
        } else {
            // Any method other than pin is answered as not implemented.
            resultCallback5.notImplemented();
        }
    }
}
