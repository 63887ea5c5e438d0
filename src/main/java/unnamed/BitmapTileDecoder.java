/*
 * Decodes a run-length coded bitmap into an int pixel array, line by line, using a four-entry
 * colour table. Each run code is read in 4-bit steps from a BitReader; its low 2 bits pick a
 * colour and the remaining bits give the run length.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Arrays;

public final class BitmapTileDecoder {
    public boolean hasLeft;
    public boolean hasTop;
    public int[] pixelBuffer;
    public int bitDepth;
    public int lineOffset;
    public Rect clipRect;
    /**
     * Indexed by the 2-bit colour field of each run code, so four entries cover every possible
     * index.
     */
    public final int[] colors = new int[4];
    public int firstIndex = -1;
    public int lastIndex = -1;

    // Returns the value at index, or the first value when index is out of range.
    public static int valueOrFirst(int index, int[] values) {
        if (index >= 0 && index < values.length) {
            return values[index];
        }
        return values[0];
    }

    // Replaces the alpha of color by a 4-bit alpha scaled to 0..255.
    public static int withAlpha(int color, int alpha) {
        // Multiplying by 17 maps the 4-bit range onto the full byte, so 15 becomes 255 and 8
        // becomes 136.
        return color & 0xffffff | alpha * 17 << 24;
    }

    // Decodes run-length coded lines into pixels, every second line, starting at line 0 or 1.
    public final void decodeLines(BitReader reader, boolean evenLines, Rect rect, int[] pixels) {
        int width = rect.width();
        int height = rect.height();
        int line = !evenLines ? 1 : 0;
        int index = line * width;
        while (true) {
            int x = 0;
            while (true) {
                int limit = 1;
                int code = 0;
                int colorIndex;
                int runLength;
                while (true) {
                    // The code grows one nibble at a time while limit goes 4, 16, 64, 256. For
                    // example, nibbles 0 then 7 give 7, which is below 16, so another nibble C is
                    // read, giving 124 with limit 64: colour 0, run 31.
                    if (code >= limit || limit > 64) {
                        colorIndex = code & 3;
                        // A code below 4 after four nibbles means a run that fills the rest of the
                        // line.
                        runLength = code < 4 ? width : code >> 2;
                        break;
                    }
                    // With fewer than 4 bits left, colorIndex is set to -1, which ends decoding
                    // with the remaining pixels left untouched.
                    if (reader.bitsLeft() < 4) {
                        colorIndex = -1;
                        runLength = 0;
                        break;
                    }
                    code = code << 4 | reader.readBits(4);
                    limit <<= 2;
                }
                if (colorIndex < 0) {
                    return;
                }
                // Runs are clipped to the space left on the line, so a long code never spills into
                // the next line's pixels.
                int run = Math.min(runLength, width - x);
                if (run > 0) {
                    int end = index + run;
                    Arrays.fill(pixels, index, end, colors[colorIndex]);
                    x += run;
                    index = end;
                }
                if (x >= width) {
                    line += 2;
                    if (line >= height) {
                        return;
                    }
                    index = line * width;
                    // Each line's data starts on a byte boundary, so the bits left over after a
                    // finished line are skipped.
                    reader.alignToByte();
                    break;
                }
            }
        }
    }
}
