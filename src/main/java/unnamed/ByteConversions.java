/*
 * Narrows a long to a byte after an argument check that no bits above the low eight are set, so
 * 255 passes while 256 or -1 fail.
 */
package unnamed;

public abstract class ByteConversions {
   public static byte checkedToByte(long value) {
      boolean fits;
      if(value >> 8 == 0L) {
         fits = true;
      } else {
         fits = false;
      }

      ArgumentChecks.checkArgument(String.format("out of range: %s", value), fits);
      return (byte)((int)value);
   }
}
