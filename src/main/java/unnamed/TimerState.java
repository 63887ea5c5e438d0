/*
 * Immutable value pairing a number of seconds with a possibly null message; equality, hashing and
 * text are all built from both fields.
 */
package unnamed;

/** A timer of some seconds with an optional message. */
public final class TimerState implements ActionPayload {
  public final int seconds;
  public final String message;

  public TimerState(int seconds, String message) {
    this.seconds = seconds;
    this.message = message;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false here.
    if (!(o instanceof TimerState)) {
      return false;
    }
    TimerState other = (TimerState) o;
    if (seconds != other.seconds) {
      return false;
    }
    if (!Objects2.equal(message, other.message)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Example: seconds 5 and a null message give 5 * 31 + 0 = 155.
    int result = Integer.hashCode(seconds) * 31;
    return result + (message == null ? 0 : message.hashCode());
  }

  @Override
  public final String toString() {
    // Produces text such as Timer(seconds=5, message=null) when the message is null.
    return "Timer(seconds=" + seconds + ", message=" + message + ")";
  }
}
