/*
 * One Runnable whose kind field selects what run does; it also serves as a PlaybackController
 * listener when its payload is a CompanionVoicePlugin. run reports the stored flag as a Boolean to
 * a callback taken from the payload. The listener methods post clip status strings through the
 * plug-in.
 */
package unnamed;

public final class CallbackTask implements Runnable, PlaybackController.Listener {
    public final Object payload;
    public final int kind;
    public final boolean flag;

    public CallbackTask(Object obj, boolean z, int i) {
        this.kind = i;
        this.payload = obj;
        this.flag = z;
    }

    /**
     * The two-argument form leaves flag false, so run reports Boolean.FALSE.
     */
    public CallbackTask(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
        this.flag = false;
    }

    // Kind 29: the companion voice plug-in hears its clip player; each status goes out with the
    // clip's request id, and the clip's end clears it.

    @Override
    public final void onStarted() {
        CompanionVoicePlugin plugin = (CompanionVoicePlugin) this.payload;
        CompanionVoicePlugin.postStatus(plugin, "start", plugin.currentRequestId);
    }

    @Override
    public final void onCompleted() {
        clipEnded("done");
    }

    @Override
    public final void reportError(String code) {
        clipEnded("error");
    }

    @Override
    public final void reportFocusLoss(String reason) {
        clipEnded("interrupted");
    }

    /**
     * The request id is cleared before posting. After the first done, error or interrupted event
     * for a clip, later end events find null and post nothing.
     */
    private void clipEnded(String status) {
        CompanionVoicePlugin plugin = (CompanionVoicePlugin) this.payload;
        String requestId = plugin.currentRequestId;
        if (requestId == null) {
            return;
        }
        plugin.currentRequestId = null;
        CompanionVoicePlugin.postStatus(plugin, status, requestId);
    }

    @Override
    public final void run() {
        int i = this.kind;
        boolean z = this.flag;
        Object obj = this.payload;
        switch (i) {
            // Kind 1 reports only when the picker delegate's options sink is set. Any other kind
            // treats the payload as a ResultCallback5.
            case 1:
                EventSink3 eventSink3 = ((FilePickerDelegate) obj).options;
                if (eventSink3 != null) {
                    eventSink3.success(Boolean.valueOf(z));
                    return;
                }
                return;
            default:
                ResultCallback5 resultCallback7 = (ResultCallback5) obj;
                LazyValue lazyExtraKey = ShortcutsPlugin.lazyExtraKey;
                resultCallback7.success(Boolean.valueOf(z));
                return;
        }
    }
}
