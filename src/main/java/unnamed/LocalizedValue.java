/*
 * Holds a payload and three strings (tag, locale and region), all set once in the constructor and
 * exposed as final fields.
 */
package unnamed;

public final class LocalizedValue implements KeyedValue {

	public final Object payload;
	public final String tag;
	public final String locale;
	public final String region;
	public LocalizedValue(Object payload, String tag, String locale, String region) {
		super();
		this.payload = payload;
		this.tag = tag;
		this.locale = locale;
		this.region = region;
	}

}
