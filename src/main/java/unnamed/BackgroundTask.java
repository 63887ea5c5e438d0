package unnamed;

import io.github.taldafen.dsh_app.update.privileged.PreparedSelfUpdate;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateAdb;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of the jobs chosen by kind: 0 emits an utterance event, 1 runs a self-update install
 * (both through invoke); 5 loads a ThermalStatePlugin's device facts (through run).
 */
public final class BackgroundTask implements Function0<Object>, Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int value;
    public long session;

    /**
     * Runs on a worker thread: device facts are read there, then handed to the plug-in on the
     * main thread, where the calls waiting for them are answered.
     */
    @Override
    public void run() {
        switch (this.kind) {
            case 5: {
                ThermalStatePlugin plugin = (ThermalStatePlugin) this.target;
                long session = this.session;
                DeviceInfo facts = DevicePerformance2.instance.loadFacts((Context) this.payload);
                plugin.mainHandler.post(() -> {
                    // A plug-in attached again meanwhile has a new session and ignores these facts.
                    if (!plugin.listening || plugin.sessionCounter != session) {
                        return;
                    }
                    plugin.deviceInfo = facts;
                    plugin.emitState();
                    Map state = plugin.buildState();
                    ArrayList waiting = new ArrayList(plugin.entries);
                    plugin.entries.clear();
                    for (Object result : waiting) {
                        ((ResultCallback5) result).success(state);
                    }
                });
            }
        }
    }

    @Override
    public Object invoke() {
        // Fields are read crosswise: the target field goes into the local named payload and the
        // reverse. Both constructors fill the fields to match this.
        int i = this.kind;
        Object target = this.payload;
        int value = this.value;
        Object payload = this.target;
        switch (i) {
            case 0:
                SpeechCallSession speechCallSession = (SpeechCallSession) payload;
                ObjectPair[] args = new ObjectPair[2];
                byte[] bytes = (byte[]) target;
                VoiceCallPlugin channel = speechCallSession.notifier.host;
                args[0] = new ObjectPair("wav", bytes);
                // The int value goes out as the "ms" argument next to the "wav" bytes.
                args[1] = new ObjectPair("ms", Integer.valueOf(value));
                channel.sendEvent("utterance", args);
                return Unit.INSTANCE;
            default:
                return SelfUpdateAdb.installWith((SelfUpdateAdb) payload, value, (PreparedSelfUpdate) target);
        }
    }

    public BackgroundTask(SpeechCallSession speechCallSession, byte[] bArr, int i) {
        this.kind = 0;
        this.target = speechCallSession;
        this.payload = bArr;
        this.value = i;
    }

    public BackgroundTask(ThermalStatePlugin plugin, Context context, long session, int kind) {
        this.kind = kind;
        this.target = plugin;
        this.payload = context;
        this.value = 0;
        this.session = session;
    }

    public BackgroundTask(SelfUpdateAdb selfUpdateAdb, int i, PreparedSelfUpdate preparedSelfUpdate) {
        this.kind = 1;
        this.target = selfUpdateAdb;
        this.value = i;
        this.payload = preparedSelfUpdate;
    }
}
