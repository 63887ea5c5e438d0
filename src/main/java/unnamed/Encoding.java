/*
 * Value object that wraps a required name; equality and hashing use only the name, and toString
 * renders it between quotes.
 */
package unnamed;

public final class Encoding {
   public final String name;

   public Encoding(String name) {
      // A null name is reported through AssertionHelper before any field is set.
      if(name == null) {
         AssertionHelper.nullArgument("name is null");
         throw null;
      } else {
         this.name = name;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof Encoding)) {
         return false;
      } else {
         String ownName = this.name;
         String otherName = ((Encoding)other).name;
         return ownName.equals(otherName);
      }
   }

   @Override
   public final int hashCode() {
      // XOR with the constant keeps equal names giving equal hashes, which matches equals.
      return this.name.hashCode() ^ 1000003;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Encoding{name=\"");
      String ownName = this.name;
      return EncoderRegistry3.concat(builder, ownName, "\"}");
   }
}
