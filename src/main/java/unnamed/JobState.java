package unnamed;

import kotlin.enums.EnumEntries;

public enum JobState {

	PHONE("phone"),

	WAITING("waiting"),

	RUNNING("running"),

	DONE("done"),

	FAILED("failed");

	private static final EnumEntries ENTRIES = new EnumEntriesImpl((Enum[]) values());

	public static final JobStateCompanion Companion = new JobStateCompanion();

	/**
	 * Lowercase string form of each state, for example RUNNING has "running".
	 */
	private final String wire;

	JobState(String wire) {
		this.wire = wire;
	}

	public final String getWire() { return wire; }

}
