package unnamed;

public abstract class ByteConversions {
   public static byte checkedToByte(long value) {
      boolean fits;
      if(value >> 8 == 0L) {
         fits = true;
      } else {
         fits = false;
      }

      ArgumentChecks.checkArgument(value, "out of range: %s", fits);
      return (byte)((int)value);
   }
}
