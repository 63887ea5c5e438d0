/*
 * Value type for a LaunchAction: equality compares all six fields, hashCode folds them in
 * declaration order with multiplier 31, and toString lists them.
 */
package unnamed;

/**
 * A calendar event with its title, time range, all-day flag, location and description.
 */
public final class CalendarEvent implements LaunchAction {
   public final String title;
   public final long beginMs;
   public final long endMs;
   public final boolean allDay;
   public final String location;
   public final String description;

   public CalendarEvent(String title, long beginMs, long endMs, boolean allDay, String location, String description) {
      this.title = title;
      this.beginMs = beginMs;
      this.endMs = endMs;
      this.allDay = allDay;
      this.location = location;
      this.description = description;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CalendarEvent)) {
         return false;
      } else {
         CalendarEvent event = (CalendarEvent)other;
         // title is dereferenced here and in hashCode, so it must be non-null; location and
         // description may be null and go through Equality.equal instead.
         if (!this.title.equals(event.title)) {
            return false;
         } else if (this.beginMs != event.beginMs) {
            return false;
         } else if (this.endMs != event.endMs) {
            return false;
         } else if (this.allDay != event.allDay) {
            return false;
         } else if (!Equality.equal(this.location, event.location)) {
            return false;
         } else {
            return Equality.equal(this.description, event.description);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.title.hashCode() * 31;
      result = IdGenerator.hashLong(this.beginMs, result, 31);
      result = HashUtils.combine(IdGenerator.hashLong(this.endMs, result, 31), 31, this.allDay);
      // A null location or description contributes 0, so null and a string whose hashCode is 0
      // hash alike but still differ under equals.
      result = (result + (this.location == null ? 0 : this.location.hashCode())) * 31;
      return result + (this.description != null ? this.description.hashCode() : 0);
   }

   @Override
   public String toString() {
      // beginMs goes to openBuilderWithLong rather than an append call; the chain then appends
      // endMs through description in declaration order.
      return EncoderRegistry3.i(IdGenerator.openBuilderWithLong(this.beginMs, "Calendar(title=", this.title, ", beginMs=")
              .append(", endMs=").append(this.endMs).append(", allDay=")
              .append(this.allDay).append(", location=").append(this.location).append(", description="), this.description, ")");
   }
}
