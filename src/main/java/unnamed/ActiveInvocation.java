/*
 * Immutable value holding an invocation name, a process name, an InvocationKey and a dispatched
 * flag, with equality, hashing and a readable form over all four fields. equals and hashCode read
 * the same four fields, so instances work as map keys and set members.
 */
package unnamed;

public final class ActiveInvocation {
   public final String invocation;
   public final String process;
   public final InvocationKey key;
   public final boolean dispatched;

   public ActiveInvocation(String invocation, String process, InvocationKey key, boolean dispatched) {
      this.invocation = invocation;
      this.process = process;
      this.key = key;
      this.dispatched = dispatched;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ActiveInvocation)) {
         return false;
      } else {
         ActiveInvocation active = (ActiveInvocation)other;
         // invocation, process and key are dereferenced without null checks here and in hashCode,
         // so they must be non-null; a null field throws NullPointerException.
         if (!this.invocation.equals(active.invocation)) {
            return false;
         } else if (!this.process.equals(active.process)) {
            return false;
         } else if (!this.key.equals(active.key)) {
            return false;
         } else {
            return this.dispatched == active.dispatched;
         }
      }
   }

   @Override
   public int hashCode() {
      int result = IdGenerator.hashString(this.invocation.hashCode() * 31, 31, this.process);
      result = (this.key.hashCode() + result) * 31;
      return Boolean.hashCode(this.dispatched) + result;
   }

   @Override
   public String toString() {
      return IdGenerator.openBuilder("Active(invocation=", this.invocation, ", process=", this.process, ", key=")
              .append(this.key).append(", dispatched=").append(this.dispatched).append(")").toString();
   }

}
