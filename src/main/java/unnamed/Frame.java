/*
 * Holds an epoch number, a byte grid and an optional bitmap, with equality, hashing and a string
 * form built from all three.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Arrays;

public final class Frame {
    public final long epoch;
    public final byte[] grid;
    public final Bitmap bitmap;

    public Frame(long epoch, byte[] grid, Bitmap bitmap) {
        this.epoch = epoch;
        this.grid = grid;
        this.bitmap = bitmap;
    }

    public final boolean equals(Object obj) {
        // grid is compared with the array's own equals, which is true only for the same array
        // instance. The bitmap is compared through Equality.equal.
        if (this != obj && (!(obj instanceof Frame) || this.epoch != ((Frame) obj).epoch || !this.grid.equals(((Frame) obj).grid) || !Equality.equal(this.bitmap, ((Frame) obj).bitmap))) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Each step multiplies by 31, and a null bitmap adds 0.
        return (this.bitmap == null ? 0 : this.bitmap.hashCode()) + ((Arrays.hashCode(this.grid) + (Long.hashCode(this.epoch) * 31)) * 31);
    }

    public final String toString() {
        return "Frame(epoch=" + this.epoch + ", grid=" + Arrays.toString(this.grid) + ", bitmap=" + this.bitmap + ")";
    }
}
