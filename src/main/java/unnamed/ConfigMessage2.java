/*
 * Message type built around one shared default instance that fp4.h registers when the class loads.
 * Callers pass an operation number to m and get back the memoized initialization flag, a field
 * descriptor, a fresh instance, an r55 tied to the default, or the default itself. Getters return
 * fields that start as empty strings or a shared qu4.Y list.
 */
package unnamed;

public final class ConfigMessage2 extends fp4 implements mt4 {

	private static final ConfigMessage2 DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new ConfigMessage2();
		fp4.h(
			ConfigMessage2.class,
			DEFAULT_INSTANCE
		);
	}

	public static ConfigMessage2 getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private int bitField0;
	private HeaderMessage header;
	/**
	 * Starts at 2, outside the 0 and 1 that the default branch of m writes, so op 1 returns 2
	 * until some other operation stores a value.
	 */
	private byte memoizedIsInitialized = 2;
	private String name = "";
	private String description = "";
	private eq4 primaryList = 
		qu4.Y;
	/**
	 * All four lists start as the same qu4.Y reference, because each is initialised from the field
	 * before it.
	 */
	private eq4 secondaryList = primaryList;
	private eq4 tertiaryList = secondaryList;
	private eq4 quaternaryList = tertiaryList;
	private String notes = "";

	@SuppressWarnings("fallthrough") @Override public Object m(
		int op,
		fp4 arg
	) {
		// Operations are numbered from 1: op 1 yields the flag, op 3 the descriptor, op 4 a new
		// instance, op 5 an r55 and op 6 the default. Op 2 falls to the default branch, so m(2,
		// null) stores 0.
		int index = op - 1;
		switch (index) {
			case 0:
				return memoizedIsInitialized;
			case 2:
				return new uu4(
					DEFAULT_INSTANCE,
					"",
					new Object[] {
						"",
						"",
						"",
						"",
						"",
						Timestamp.class,
						"",
						ConfigMessage11.class,
						"",
						"",
						Extension.class,
						""
					}
				);
			case 3:
				return new ConfigMessage2();
			case 4:
				return new r55(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				// Any other operation stores the memoized initialization flag.
				memoizedIsInitialized = (arg == null) ? (byte) 0 : (byte) 1;
				return null;

		}

	}

	public HeaderMessage getHeader() {
		HeaderMessage result = header;
		// An unset header reads as the HeaderMessage default instead of null.
		if (result == null) {
			result = HeaderMessage.getDefaultInstance();
		}
		return result;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public eq4 getQuaternaryList() {
		return quaternaryList;
	}
	public eq4 getSecondaryList() {
		return secondaryList;
	}
	public eq4 getPrimaryList() {
		return primaryList;
	}
	public eq4 getTertiaryList() {
		return tertiaryList;
	}
}
