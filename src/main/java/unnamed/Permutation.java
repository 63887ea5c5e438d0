/*
 * An int array mapping with its inverse, plus a Random that drives insertions; the constructor
 * fills inverse so that inverse[mapping[i]] == i. withInsertions returns a new, larger permutation
 * with its own Random seeded from this one.
 */
package unnamed;

import java.util.Arrays;
import java.util.Random;

public final class Permutation {
    public final int[] mapping;
    public final Random random;
    public final int[] inverse;

    /**
     * Each mapping value must be an index within the array's length, or filling inverse throws.
     */
    public Permutation(int[] mapping, Random random) {
        this.mapping = mapping;
        this.random = random;
        int[] inverse = new int[mapping.length];
        this.inverse = inverse;
        for (int i = 0; i < inverse.length; i++) {
            inverse[mapping[i]] = i;
        }
    }

    // Inserts count new entries at random positions, in random order
    public final Permutation withInsertions(int count) {
        // Each insertion picks one of the length + 1 gaps; values becomes a random shuffle of
        // 0..count-1, built by placing i2 at a random slot and moving the old entry to i2.
        int[] positions = new int[count];
        int[] values = new int[count];
        for (int i2 = 0; i2 < count; i2++) {
            positions[i2] = this.random.nextInt(this.mapping.length + 1);
            int swapIndex = this.random.nextInt(i2 + 1);
            values[i2] = values[swapIndex];
            values[swapIndex] = i2;
        }
        // Sorted so the positions are met in order while copying; equal positions insert
        // consecutively because source does not advance.
        Arrays.sort(positions);
        int[] result = new int[this.mapping.length + count];
        int source = 0;
        int inserted = 0;
        for (int i5 = 0; i5 < result.length; i5++) {
            if (inserted < count && source == positions[inserted]) {
                result[i5] = values[inserted];
                inserted++;
            } else {
                int[] mapping = this.mapping;
                int next = source + 1;
                int value = mapping[source];
                result[i5] = value;
                // Old values move up by count, so the new entries take 0..count-1. Example:
                // mapping [1,0], count 1, position 1 gives [2,0,1].
                if (value >= 0) {
                    result[i5] = value + count;
                }
                source = next;
            }
        }
        return new Permutation(result, new Random(this.random.nextLong()));
    }

    public Permutation() {
        this(new Random());
    }

    public Permutation(Random random) {
        this(new int[0], random);
    }
}
