package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.LinkedHashMap;

/**
 * Texture surfaces of the engine's views, by texture id. All of them are released when the screen
 * turns off (CommandReceiver kind 6), so no GPU memory is held while nothing is shown.
 */
public final class ViewRegistry implements FlutterPlugin {
    public final LinkedHashMap views = new LinkedHashMap();
    public TextureRegistry textureRegistry;
    public CommandReceiver screenOffReceiver;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        this.textureRegistry = binding.textureRegistry;
        Context context = binding.applicationContext;
        IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_OFF");
        CommandReceiver receiver = new CommandReceiver(6, this);
        this.screenOffReceiver = receiver;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        binding.applicationContext.unregisterReceiver(this.screenOffReceiver);
    }

    /**
     * Releases the state's surface once; the state stays in views (callers iterate over them).
     */
    public final void releaseSurface(TextureSurfaceState state) {
        if (!state.released) {
            state.released = true;
            state.producer.release();
        }
    }
}
