/*
 * Turns a string carrying the "custom:" prefix into a finite Float, or returns null when the input
 * is null, has nothing after the prefix, or does not parse to a finite number.
 */
package unnamed;

public final class CustomTiltParser {

    public static Float parseCustomTilt(String value) {
        Float parsed;
        Float result = null;
        if (value != null) {
            String stripped = StringUtils.G(value, "custom:");
            // If StringUtils.G hands back the input unchanged, the value is treated as lacking the
            // prefix and null is returned.
            CharSequence suffix = stripped.equals(value) ? null : stripped;
            if (suffix != null) {
                try {
                    parsed = NumberValidator.isValidFloat((String) suffix) ? Float.valueOf(Float.parseFloat((String) suffix)) : null;
                } catch (NumberFormatException e) {
                    parsed = null;
                }
                if (parsed != null) {
                    // Reject infinite and NaN values.
                    if (!(Math.abs(parsed.floatValue()) <= Float.MAX_VALUE)) {
                        parsed = null;
                    }
                    if (parsed != null) {
                        // Only a finite value reaches MathUtils.b, with 15 and 90 as its other
                        // arguments.
                        result = Float.valueOf(MathUtils.b(parsed.floatValue(), 15.0f, 90.0f));
                    }
                }
            }
        }
        return result;
    }
}
