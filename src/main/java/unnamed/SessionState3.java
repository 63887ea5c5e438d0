/*
 * Holds a session id and a remote config, caching the config only when the predicate accepts it.
 * update can start a new random session id and, when freeze is set, tests null instead of the new
 * config, leaving the cache empty. The writing methods are synchronized, and the volatile fields
 * let readers see values without locking.
 */
package unnamed;

import java.util.UUID;

public final class SessionState3 {
	public final RecoveryActions predicate;
	public volatile String initialSessionId;
	public volatile String sessionId;
	public RecoveryFlags pendingConfig;
	public volatile RecoveryFlags cachedConfig;

	public SessionState3(RecoveryFlags remoteConfig, RecoveryActions isFrozenConfigValid) {
		this.predicate = isFrozenConfigValid;
		this.cachedConfig = remoteConfig;
		// initialSessionId keeps this first id; update changes only sessionId.
		String h = IdGenerator.generate();
		this.sessionId = h;
		this.initialSessionId = h;
	}

	public final synchronized void clear() {
		this.pendingConfig = null;
		this.cachedConfig = null;
		boolean valid = ((Boolean) this.predicate.invoke(null)).booleanValue();
		if (valid) {
			this.cachedConfig = null;
		}
	}

	public final synchronized void update(RecoveryFlags remoteConfig, boolean freeze, boolean newSession) {
		if (newSession) {
			String valueOf = UUID.randomUUID().toString();
			valueOf.getClass();
			this.sessionId = valueOf;
		}
		// pendingConfig keeps the new config even when freeze hides it from the cache.
		this.pendingConfig = remoteConfig;
		if (freeze) {
			remoteConfig = null;
		}
		this.cachedConfig = null;
		if (((Boolean) this.predicate.invoke(remoteConfig)).booleanValue()) {
			this.cachedConfig = remoteConfig;
		}
	}
}
