/*
 * Immutable value holding an event's id, its transport descriptor and its payload, with equality,
 * hashing and text built from all three fields.
 */
package unnamed;

public final class PersistedEvent {
  public final long id;
  public final TransportDescriptor transportContext;
  public final EventPayload event;

  public PersistedEvent(long id, TransportDescriptor transportContext, EventPayload event) {
    this.id = id;
    this.transportContext = transportContext;
    this.event = event;
  }


  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other instanceof PersistedEvent) {
      PersistedEvent that = (PersistedEvent) other;
      // Fields are compared with equals, so transportContext and event must be non-null, or this
      // throws NullPointerException.
      return this.id == that.id
          && this.transportContext.equals(that.transportContext)
          && this.event.equals(that.event);
    }
    return false;
  }


  @Override
  public final int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Folds the 64-bit id into 32 bits by XORing its halves, then mixes each field in with a
    // multiply by 1000003 and an XOR.
    h$ ^= (int) ((id >>> 32) ^ id);
    h$ *= 1000003;
    h$ ^= transportContext.hashCode();
    h$ *= 1000003;
    h$ ^= event.hashCode();
    return h$;
  }


  @Override
  public final String toString() {
    return "PersistedEvent{" +
        "id=" + id + ", " +
        "transportContext=" + transportContext + ", " +
        "event=" + event +
        "}";
  }

}
