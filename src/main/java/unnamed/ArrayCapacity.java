package unnamed;

public abstract class ArrayCapacity {

    public static int growCapacity(int oldCapacity, int minCapacity) {
        // A negative minCapacity means the required size overflowed int.
        if (minCapacity < 0) { // overflow
Logger3.failCapacity("cannot store more than MAX_VALUE elements");
            return 0;
        }
        // Grow by half plus one; if still too small, use twice the highest one bit of minCapacity - 1
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            // Example: old 4 and min 20 give 4+2+1=7, which is too small; highestOneBit(19)=16, so
            // the result is 32.
            int highestOneBit = Integer.highestOneBit(minCapacity - 1);

            newCapacity = highestOneBit + highestOneBit;
        }

        // A sum past the int range is clamped to MAX_VALUE.
        return (newCapacity < 0) ? Integer.MAX_VALUE : newCapacity;
    }
}
