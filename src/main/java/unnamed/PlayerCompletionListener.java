package unnamed;

/**
 * One class stands in for several small listeners: kind picks the branch and target holds the
 * one value that branch needs.
 */
public final class PlayerCompletionListener implements StreamHandler, PlaybackController.Listener {
    public final int kind;
    public final Object target;

    public PlayerCompletionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 30: the native-media plug-in hears its clip player. Speech detection is ducked while
    // the clip plays and no longer once it ends; a failing player revokes the owner.
    public PlayerCompletionListener(NativeMediaPlugin plugin) {
        this(30, plugin);
    }

    @Override
    public final void onStarted() {
        SpeechCapture capture = ((NativeMediaPlugin) this.target).speechCapture;
        if (capture != null) {
            capture.setDucking(true);
        }
    }

    @Override
    public final void onCompleted() {
        SpeechCapture capture = ((NativeMediaPlugin) this.target).speechCapture;
        if (capture != null) {
            capture.setDucking(false);
        }
    }

    @Override
    public final void reportError(String code) {
        onCompleted();
        ((NativeMediaPlugin) this.target).revokeOwner(code);
    }

    @Override
    public final void reportFocusLoss(String reason) {
        onCompleted();
    }

    // Kind 18: the voice-call plug-in's "speech_native" preferences, where the crash guard of the
    // speech models keeps its flags; written at once, since a native crash may follow.
    public final void putBoolean(String key, boolean value) {
        ((android.content.SharedPreferences) this.target).edit().putBoolean(key, value).commit();
    }

    @Override
    public final void onListen(Object arguments, EventSinkFactory events) {
        switch (this.kind) {
            case 20:
                // "dsh/notify/actions": the approve/reject decisions go to this sink.
                ((NotificationPlugin) this.target).actionSink = events;
                return;
            case 23: {
                // "dsh/phone/preview": the preview of the task named by {"taskId"} goes to this sink
                // while the app's dialog shows it.
                KeepStateOwner owner = (KeepStateOwner) this.target;
                Object taskId = arguments instanceof java.util.Map ? ((java.util.Map) arguments).get("taskId") : null;
                owner.pendingTaskId = taskId instanceof Integer || taskId instanceof Long ? ((Number) taskId).longValue() : null;
                owner.eventSink = events;
                owner.showAppDialog();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onCancel(Object arguments) {
        switch (this.kind) {
            case 20:
                ((NotificationPlugin) this.target).actionSink = null;
                return;
            case 23: {
                KeepStateOwner owner = (KeepStateOwner) this.target;
                owner.control.backgroundPreview.removeConsumer(owner.lock);
                owner.eventSink = null;
                owner.pendingTaskId = null;
                return;
            }
            default:
                return;
        }
    }
}
