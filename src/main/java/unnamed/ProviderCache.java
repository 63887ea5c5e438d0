package unnamed;

public abstract class ProviderCache {
	public static InstanceMap cache;
	/**
	 * Creates the map once; each call then looks up a fresh SourceConfig key.
	 */
	public static synchronized CompositeEventListener getInstance() {
		SourceConfig config = new SourceConfig("");
		CompositeEventListener result;
		synchronized (ProviderCache.class) {
			InstanceMap c = cache;
			if (c == null) {
				c = new InstanceMap(1);
				cache = c;
			}
			result = (CompositeEventListener) c.get(config);
		}
		return result;
	}

	/**
	 * Wraps a factory so it is asked only once; a provider already wrapped is handed back as it is.
	 */
	public static ValueProvider of(ValueProvider factory) {
		factory.getClass();
		return factory instanceof CachedProvider ? factory : new CachedProvider(factory);
	}
}
