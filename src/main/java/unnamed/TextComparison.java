/*
 * Checks text slices and compares strings after normalizing how they are presented.
 * isValidOffsetRange confirms that a slice's relative bounds map onto given absolute offsets
 * without splitting a surrogate pair, which it tests with isSurrogatePairBoundary.
 * compareFormatted classifies two strings as same, empty, equal after formatting, or different,
 * using normalizeText to drop format characters, fold whitespace and map look-alike symbols.
 */
package unnamed;

public abstract class TextComparison {
    public static final boolean isValidOffsetRange(TextSlice textSlice, int absoluteStart, int absoluteEnd) {
        if (textSlice == null) {
            return false;
        }
        int offset = textSlice.offset;
        int end = textSlice.end;
        int start = textSlice.start;
        String text = textSlice.text;
        // Negative offsets are rejected, and so is any slice whose text is longer than 4096 chars.
        if (offset < 0 || absoluteStart < 0 || absoluteEnd < 0 || text.length() > 4096) {
            return false;
        }
        if (start < 0 || start > textSlice.text.length() || end < 0 || end > textSlice.text.length()) {
            return false;
        }
        // The sums are taken in long so offset plus start cannot overflow an int; with offset 10,
        // start 2 and end 5, only absolute 12 and 15 pass.
        return TextComparison.isSurrogatePairBoundary(textSlice, start) && TextComparison.isSurrogatePairBoundary(textSlice, end) && ((long) offset) + ((long) start) == ((long) absoluteStart) && ((long) offset) + ((long) end) == ((long) absoluteEnd);
    }

    public static final boolean isSurrogatePairBoundary(TextSlice textSlice, int index) {
        // At index 0 the check fails only when the text starts with a low surrogate.
        if (index == 0) {
            return textSlice.text.length() == 0 || !Character.isLowSurrogate(textSlice.text.charAt(0));
        }
        String text = textSlice.text;
        String chars = textSlice.text;
        if (index == text.length()) {
            return !Character.isHighSurrogate(chars.charAt(index - 1));
        }
        return !Character.isHighSurrogate(chars.charAt(index - 1)) || !Character.isLowSurrogate(chars.charAt(index));
    }

    public static final TextMatchType compareFormatted(String text, String reference, boolean stripWhitespace) {
        // A null reference throws NullPointerException, while a null text yields UNKNOWN.
        reference.getClass();
        if (text == null) {
            return TextMatchType.UNKNOWN;
        }
        if (text.equals(reference)) {
            return TextMatchType.SAME;
        }
        // This point is reached only when text differs from reference, so two empty strings are
        // SAME.
        if (text.length() == 0) {
            return TextMatchType.EMPTY;
        }
        return TextComparison.normalizeText(text, stripWhitespace).equals(TextComparison.normalizeText(reference, stripWhitespace)) ? TextMatchType.FORMATTED : TextMatchType.DIFFERENT;
    }

    public static final String normalizeText(String text, boolean stripWhitespace) {
        StringBuilder sb = new StringBuilder();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char charAt = text.charAt(i);
            // Format characters are dropped, except the zero-width (non-)joiners.
            if (Character.getType(charAt) != 16 || charAt == 8204 || charAt == 8205) {
                if (CharJvmKt.isWhitespaceOrSpace(charAt)) {
                    // With stripWhitespace, every char that isWhitespaceOrSpace flags is dropped,
                    // so "a b" and "ab" normalize to the same string.
                    if (!stripWhitespace) {
                        // A CR directly followed by LF is skipped so that CRLF yields one line break.
                        if (charAt == '\r') {
                            Character next = StringUtils.charOrNull(i + 1, text);
                            if (next != null && next.charValue() == '\n') {
                                continue;
                            }
                        }
                        sb.append(charAt == '\n' || charAt == '\r' || charAt == 8232 || charAt == 8233 ? '\n' : ' ');
                    }
                } else {
                    // Full-width forms map to ASCII; dashes, times and division signs to their ASCII counterparts.
                    if ('\uff01' <= charAt && charAt < 65375) {
                        // Subtracting 65248 shifts U+FF01..U+FF5E onto '!'..'~', so full-width A
                        // (U+FF21) becomes 'A' (U+0041).
                        charAt = (char) (charAt - 65248);
                    } else if (charAt == 8722 || charAt == 8208 || charAt == 8209) {
                        charAt = '-';
                    } else if (charAt == 215) {
                        charAt = '*';
                    } else if (charAt == 247) {
                        charAt = '/';
                    }
                    sb.append(charAt);
                }
            }
        }
        return sb.toString();
    }
}
