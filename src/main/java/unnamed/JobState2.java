/*
 * Declares four job states in the order QUEUED, CLAIMED, CANCELLED, FINISHED.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum JobState2 {
  QUEUED,
  CLAIMED,
  CANCELLED,
  FINISHED;

  private static final EnumEntries ENTRIES
      = new EnumEntriesImpl(values());
}
