/*
 * Immutable value pairing a command with a timeout in milliseconds, with equality and hashing over
 * both fields.
 */
package unnamed;

public final class Request {

  public final String command;
  public final long timeoutMs;

  public Request(long j, String str) {
    this.command=str;
    this.timeoutMs=j;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this==obj) {
      return true;
    }
    if (!(obj instanceof Request)) {
      return false;
    }
    Request q = (Request) obj;
    // A null command throws NullPointerException here and in hashCode, because both call methods
    // on it.
    return this.command.equals(q.command) && this.timeoutMs==q.timeoutMs;
  }

  @Override // java.lang.Object
  public final int hashCode() {
    // Consistent with equals, since equal requests share both the command and the timeout.
    return Long.hashCode(this.timeoutMs) + this.command.hashCode() * 31;
  }

  @Override // java.lang.Object
  public final String toString() {
    StringBuilder sb = new StringBuilder("Request(command=");
    sb.append(this.command);
    sb.append(", timeoutMs=");
    sb.append(this.timeoutMs);
    sb.append(")");
    return sb.toString();
  }
}
