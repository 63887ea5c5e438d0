package unnamed;

public abstract class ProviderCache {
	public static InstanceMap cache;
	/**
	 * Creates the map once; each call then looks up a fresh SourceConfig key.
	 */
	public static synchronized jr5 getInstance() {
		SourceConfig config = new SourceConfig();
		jr5 result;
		synchronized (ProviderCache.class) {
			InstanceMap c = cache;
			if (c == null) {
				c = new InstanceMap(1);
				cache = c;
			}
			result = (jr5) c.get(config);
		}
		return result;
	}
}
