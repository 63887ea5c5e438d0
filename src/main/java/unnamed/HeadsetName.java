/*
 * Audio device identified only by its name: equality, hash and text form all come from that one
 * string.
 */
package unnamed;

public final class HeadsetName extends AudioDevice {
   public final String name;

   public HeadsetName(String name) {
      super();
      // Dereferencing the name rejects null up front, so hashCode and equals never meet a null
      // name.
      name.getClass();
      this.name = name;
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof HeadsetName)) {
         return false;
      } else {
         // Two instances with equal name strings are equal, even if they are distinct objects.
         return Equality.areEqual(this.name, ((HeadsetName)other).name);
      }
   }

   @Override
   public final int hashCode() {
      return this.name.hashCode();
   }

   @Override
   public final String toString() {
      return "BluetoothHeadset(name=" + this.name + ")";
   }
}
