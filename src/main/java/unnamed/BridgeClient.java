package unnamed;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The app's side of the bridge session with the local runtime (one per process): the stored
 * session, a scheduler for its refreshes, and what it knows of the running runtime. DshRuntime
 * schedules a refresh of the session once the runtime listens and resets the state when the
 * runtime exits.
 */
public final class BridgeClient {
    public static final Companion Companion = new Companion();
    public final Context context;
    public final BridgeConfig config;
    public final ScheduledExecutorService scheduler;
    /** The session confirmed against the running runtime, and when; null when none is. */
    public volatile String refreshedSessionId;
    public volatile long refreshedAt;

    public BridgeClient(Context context) {
        this.context = context;
        this.config = new BridgeConfig(context.getSharedPreferences("dsh_bridge", Context.MODE_PRIVATE));
        this.scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "dsh-bridge");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static final class Companion {
        private BridgeClient instance;

        public final synchronized BridgeClient forContext(Context context) {
            if (this.instance == null) {
                Context appContext = context.getApplicationContext();
                this.instance = new BridgeClient(appContext != null ? appContext : context);
            }
            return this.instance;
        }
    }

    /** Confirms the session against the running runtime, when it is still the stored one. */
    public final boolean refresh(String sessionId) {
        BridgeSession session = this.config.session;
        if (session == null || !session.id.equals(sessionId)) {
            return false;
        }
        this.refreshedSessionId = sessionId;
        this.refreshedAt = System.currentTimeMillis();
        return true;
    }

    /** The runtime is gone: nothing is confirmed against it any more. */
    public final void resetState() {
        this.refreshedSessionId = null;
        this.refreshedAt = 0L;
    }
}
