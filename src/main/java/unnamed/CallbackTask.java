package unnamed;

public final class CallbackTask implements Runnable {
    public final Object payload;
    public final int kind;
    public final boolean flag;

    public CallbackTask(Object obj, boolean z, int i) {
        this.kind = i;
        this.payload = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        int i = this.kind;
        boolean z = this.flag;
        Object obj = this.payload;
        switch (i) {
            case 0:
                EngineHandle engineHandle = ((HandlerDispatcher) obj).listener;
                String str = Constants2.TAG;
                EngineSession engineSession = engineHandle.session;
                if (engineSession.active != z) {
                    engineSession.active = z;
                    engineSession.eventSink.sendEvent(23, new StateChange(z));
                    return;
                }
                return;
            case 1:
                EventSink3 eventSink3 = ((FilePickerDelegate) obj).options;
                if (eventSink3 != null) {
                    eventSink3.success(Boolean.valueOf(z));
                    return;
                }
                return;
            default:
                ResultCallback7 resultCallback7 = (ResultCallback7) obj;
                LazyValue lazyExtraKey = ShortcutsPlugin.lazyExtraKey;
                resultCallback7.success(Boolean.valueOf(z));
                return;
        }
    }
}
