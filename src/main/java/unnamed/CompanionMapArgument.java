/*
 * Immutable value holding an address, a target kind and an optional target, with equality, hashing
 * and a readable description all based on those three fields.
 */
package unnamed;

public final class CompanionMapArgument {
   public final String address;
   public final String targetKind;
   public final CompanionMapTarget target;

   public CompanionMapArgument(String address, String targetKind, CompanionMapTarget target) {
      this.address = address;
      this.targetKind = targetKind;
      this.target = target;
   }

   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof CompanionMapArgument) {
            CompanionMapArgument argument = (CompanionMapArgument)other;
            // address and targetKind are compared with equals and must be non-null; target may be
            // null, as hashCode allows, so it goes through Equality.equal instead.
            if (!this.address.equals(argument.address) || !this.targetKind.equals(argument.targetKind) || !Equality.equal(this.target, argument.target)) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   public final int hashCode() {
      // Feeds the address hash times 31 and the targetKind into IdGenerator.mixHash, then adds the
      // target's hash, or 0 when target is null.
      int result = IdGenerator.mixHash(this.address.hashCode() * 31, 31, this.targetKind);
      CompanionMapTarget target = this.target;
      return result + (target == null ? 0 : target.hashCode());
   }

   public final String toString() {
      // Produces text of the form CompanionMapArgument(address=..., targetKind=..., target=...).
      StringBuilder builder = IdGenerator.describe("CompanionMapArgument(address=", this.address, ", targetKind=", this.targetKind, ", target=");
      builder.append(this.target);
      builder.append(")");
      return builder.toString();
   }
}
