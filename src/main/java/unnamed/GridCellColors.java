package unnamed;

public abstract class GridCellColors {
    /**
     * Picks one of two colors for a cell of a 20 by 8 grid. The first argument must be 0 to 4, and
     * out-of-range arguments go to Failures.required.
     */
    public static int cellColor(int bits16, int column, int row, String hexPattern) {
        hexPattern.getClass();
        if (!(bits16 >= 0 && bits16 < 5 && column >= 0 && column < 20 && row >= 0 && row < 8)) {
            Failures.required("Failed requirement.");
            return 0;
        }
        // Cells 0-23 come from a fixed bit pattern, 24-151 from the hex digits of the pattern
        // (skipping its separators), the rest from the bits of the first argument.
        int bit_index = (row * 20) + column;
        if (bit_index < 24) {
            return ((13867621 >>> (23 - bit_index)) & 1) == 0 ? -14671840 : -2039584;
        }
        if (bit_index < 152) {
            int ordinal2 = bit_index - 24;
            int hex_char_index = ordinal2 / 4;
            // Skips one separator after hex characters 8, 12, 16 and 20, e.g. hex index 12 reads
            // string position 14.
            char charAt = hexPattern.charAt((hex_char_index >= 8 ? 1 : 0) + hex_char_index + (hex_char_index >= 12 ? 1 : 0) + (hex_char_index >= 16 ? 1 : 0) + (hex_char_index >= 20 ? 1 : 0));
            CharJvmKt.checkRadix(16);
            Integer hex_value = Character.digit((int) charAt, 16);
            if (hex_value < 0) {
                hex_value = null;
            }
            if (hex_value == null) {
                throw new IllegalArgumentException("Char " + charAt + " is not a digit in the given radix=" + 16);
            }
            int nibbleBits = hex_value.intValue();
            bits16 = nibbleBits >>> (3 - (ordinal2 % 4));
        } else {
            // Cells 152 to 159 read bits 7 down to 0 of the first argument, e.g. cell 159 reads
            // bit 0.
            bits16 >>>= 159 - bit_index;
        }
        return ((bits16 & 1) == 0 ? -14671840 : -2039584);
    }
}
