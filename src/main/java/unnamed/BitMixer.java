/*
 * Swaps each pair of bits i positions apart whose lower bit is set in mask j2.
 */
package unnamed;

public abstract class BitMixer {
    public static long xorShiftMix(long j, long j2, int i) {
        long j3 = j2 & ((j >>> i) ^ j);
        return j ^ (j3 ^ (j3 << i));
    }
}
