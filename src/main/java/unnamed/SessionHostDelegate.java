/*
 * A DeviceContext that hands most calls to one PhoneControl, stored as both host and delegate, and
 * adds session-specific checks. Support and the accessibility fix prompt depend on
 * PhoneControl.isAllowedPackage for this session's id and enabled flag. Device handles come from
 * host.driverFor with the lock manager and are wrapped with the coroutine scope. The remaining
 * getters forward to the host or return values fixed at construction.
 */
package unnamed;

import java.time.ZoneId;
import java.util.LinkedHashMap;

public final class SessionHostDelegate implements DeviceContext {
    public final PhoneControl delegate;
    public final boolean enabled;
    public final OperationLockManager policy;
    public final String sessionId;
    public final RemoteHandoffChannel config;

    public SessionHostDelegate(PhoneControl host, boolean enabled, String sessionId, RemoteHandoffChannel metrics, OperationLockManager policy, CoroutineScope metricsServer) {
        this.host = host;
        this.enabled = enabled;
        this.sessionId = sessionId;
        this.config = metrics;
        this.policy = policy;
        this.metricsServer = metricsServer;
        this.delegate = host;
    }

    public final PhoneControl host;
    public final CoroutineScope metricsServer;

    @Override
    public final boolean isSupported() {
        // True when the package is allowed for this session or the accessibility service is on;
        // either alone is enough.
        return PhoneControl.isAllowedPackage(enabled, host, sessionId) || AccessibilityStatus.isEnabled(host.appContext);
    }

    @Override
    public final void stop() {
        // Calls host.showA11yFix with the lock manager and the result of the same package check
        // isSupported uses.
        host.showA11yFix(policy, PhoneControl.isAllowedPackage(enabled, host, sessionId));
    }

    @Override
    public final ConnectionState getHost() {
        return delegate.getHost();
    }

    @Override
    public final long nowMs() {
        return delegate.nowMs();
    }

    @Override
    public final String getVersion() {
        return delegate.getVersion();
    }

    @Override
    public final AppIntentLauncher system() {
        return delegate.intentLauncher;
    }

    @Override
    public final ActionOutcome openSession(String packageName, LinkedHashMap modes, TaskOwner source, IconLookupTask callback) {
        return delegate.openSession(packageName, modes, source, callback);
    }

    /**
     * Does nothing for this context; only openSession and findSession reach the host.
     */
    @Override
    public final void closeSession(TaskOwner uri) {
    }

    @Override
    public final SessionRecord findSession(TaskOwner owner) {
        return delegate.findSession(owner);
    }

    @Override
    public final PhonePolicies getSettings() {
        return delegate.settings;
    }

    @Override
    public final void recordEvent(TaskOwner owner, RunInput plan, PhonePlanResult result, Integer callCount, Integer metrics) {
        delegate.recordEvent(owner, plan, result, callCount, metrics);
    }

    @Override
    public final GuardedTargetSession createHandle(AppState state, TaskOwner owner) {
        PhoneOperations device;
        // Returns null when the host has no driver for this state, lock manager and owner.
        // Otherwise each call builds a new GuardedTargetSession bound to metricsServer and the
        // owner.
        if ((device = host.driverFor(state, policy, owner)) != null) {
            return new GuardedTargetSession(device, metricsServer, owner);
        }
        return null;
    }

    @Override
    public final VoiceToken getLogger() {
        PhoneControl host = delegate;
        // A new VoiceToken of kind 4 is built on every call rather than cached.
        return new VoiceToken(4, host);
    }

    @Override
    public final TaskQueue getTaskQueue() {
        return delegate.taskQueue;
    }

    @Override
    public final ZoneId getZone() {
        return delegate.getZone();
    }

    @Override
    public final String resolveLocation(AppState state, TaskOwner owner) {
        // Only the BACKGROUND state is handled; other states return null. For it, the owner's
        // background task is ended and a Chinese message is returned. The message says the
        // background screen was released, asks that the user finish on the main screen, and says
        // to re-read the main screen before going on.
        if (state != AppState.BACKGROUND) {
            return null;
        }
        host.backgroundControl.endTask(owner.taskId);
        return "后台屏已释放。请用户在主屏完成操作，继续前先重新读取主屏。";
    }

    @Override
    public final RemoteHandoffChannel getMetrics() {
        return config;
    }

    @Override
    public final boolean isRunning() {
        return delegate.isRunning();
    }
}
