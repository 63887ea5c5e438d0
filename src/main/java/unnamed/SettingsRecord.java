/*
 * Copies eleven settings from a SettingsSource into typed final fields.
 */
package unnamed;

public final class SettingsRecord {
	public final String name;
	public final String host;
	public final String user;
	public final String path;
	public final TagArrayList mode;
	public final String label;
	public final Boolean enabled;
	public final Boolean secure;
	public final Boolean debug;
	public final Integer timeoutMillis;
	public final Integer retryCount;

	/**
	 * Each cast throws ClassCastException if the source holds another type; null values pass
	 * through, so any field may be null.
	 */
	public SettingsRecord(SettingsSource src) {
		name = (String) src.name;
		host = (String) src.host;
		user = (String) src.user;
		path = (String) src.path;
		mode = (TagArrayList) src.mode;
		label = (String) src.label;
		enabled = (Boolean) src.enabled;
		secure = (Boolean) src.secure;
		debug = (Boolean) src.debug;
		timeoutMillis = (Integer) src.timeoutMillis;
		retryCount = (Integer) src.retryCount;
	}
}
