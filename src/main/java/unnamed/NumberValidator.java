/*
 * Checks whether a string has the shape of a Java floating-point literal, without parsing it.
 * Accepted forms take optional surrounding whitespace and a sign, then either decimal digits with
 * an optional fraction, exponent and f or d suffix, a 0x hexadecimal form with a required p
 * exponent, or a special word. pos and end narrow the string from both sides, and each stage moves
 * pos forward, using -1 to mean rejection.
 */
package unnamed;

public abstract class NumberValidator {
    /**
     * Any char at or below space counts as whitespace at either end, so a blank or empty string
     * returns false.
     */
    public static final boolean isValidFloat(String str) {
        int end = str.length() - 1;
        int pos;
        for (pos = 0; pos <= end && str.charAt(pos) <= ' '; pos++) {
        }
        if (pos > end) {
            return false;
        }
        for (; end > pos && str.charAt(end) <= ' '; end--) {
        }
        // Only one leading sign is allowed, and a sign alone is rejected.
        if (str.charAt(pos) == '+' || str.charAt(pos) == '-') {
            pos++;
        }
        if (pos > end) {
            return false;
        }
        boolean hex;
        if (str.charAt(pos) == '0') {
            int next = pos + 1;
            // A bare 0, with or without a sign, is accepted at once.
            if (next > end) {
                return true;
            }
            // OR with 0x20 lowercases ASCII letters, so X and x match alike, as do P, E, F and D
            // later.
            if ((str.charAt(next) | 0x20) == 'x') {
                pos += 2;
                int scan;
                for (scan = pos; scan <= end; scan++) {
                    char c = str.charAt(scan);
                    if ((c < '0' || c > '9') && ((c | 0x20) < 'a' || (c | 0x20) > 'f')) {
                        break;
                    }
                }
                // Hex digits are needed before or after the point, so 0x.p1 fails while 0x.8p1
                // passes this check and then its exponent.
                boolean hasIntegerDigits = pos != scan;
                if (scan <= end) {
                    boolean hasFractionDigits;
                    if (str.charAt(scan) == '.') {
                        scan++;
                        int fractionEnd;
                        for (fractionEnd = scan; fractionEnd <= end; fractionEnd++) {
                            char c = str.charAt(fractionEnd);
                            if ((c < '0' || c > '9') && ((c | 0x20) < 'a' || (c | 0x20) > 'f')) {
                                break;
                            }
                        }
                        hasFractionDigits = scan != fractionEnd;
                        scan = fractionEnd;
                    } else {
                        hasFractionDigits = false;
                    }
                    if (hasIntegerDigits || hasFractionDigits) {
                        pos = scan;
                    } else {
                        pos = -1;
                    }
                } else {
                    // a hexadecimal number must be followed by a binary exponent
                    pos = -1;
                }
                if (pos == -1 || pos > end) {
                    return false;
                }
                hex = true;
            } else {
                hex = false;
            }
        } else {
            hex = false;
        }
        if (!hex) {
            int scan;
            // Example: in 12.5e3 the integer scan stops at the point and the fraction scan stops
            // at e, leaving pos on the exponent marker.
            for (scan = pos; scan <= end && str.charAt(scan) >= '0' && str.charAt(scan) <= '9'; scan++) {
            }
            boolean hasIntegerDigits = pos != scan;
            if (scan > end) {
                pos = scan;
            } else {
                boolean hasFractionDigits;
                if (str.charAt(scan) == '.') {
                    scan++;
                    for (pos = scan; pos <= end && str.charAt(pos) >= '0' && str.charAt(pos) <= '9'; pos++) {
                    }
                    hasFractionDigits = scan != pos;
                } else {
                    pos = scan;
                    hasFractionDigits = false;
                }
                if (!hasIntegerDigits && !hasFractionDigits) {
                    // without digits only the special values are accepted
                    String special;
                    // The word must fill exactly the rest of the string. For Infinity that is
                    // eight chars, so end equals pos + 7, and a match moves pos past end.
                    if (end == pos + 2) {
                        special = "";
                    } else if (end == pos + 7) {
                        special = "Infinity";
                    } else {
                        special = null;
                    }
                    if (special == null || StringUtils.indexOf(str, special, pos, false) != pos) {
                        pos = -1;
                    } else {
                        pos = end + 1;
                    }
                }
            }
            if (pos == -1) {
                return false;
            }
            if (pos > end) {
                return true;
            }
        }
        // pos sits on the first char after the mantissa. For 12f the marker is f with nothing
        // after it, so the string is accepted.
        int expPos = pos + 1;
        int marker = str.charAt(pos) | 0x20;
        if (marker != (hex ? 'p' : 'e')) {
            // a decimal number may only end with a type suffix here
            return !hex && (marker == 'f' || marker == 'd') && expPos > end;
        }
        if (expPos > end) {
            return false;
        }
        // After a sign there must be at least one more char.
        if (str.charAt(expPos) == '+' || str.charAt(expPos) == '-') {
            expPos = pos + 2;
            if (expPos > end) {
                return false;
            }
        }
        for (; expPos <= end && str.charAt(expPos) >= '0' && str.charAt(expPos) <= '9'; expPos++) {
        }
        // The exponent part may end the string or be followed by exactly one f or d, so 1.5e3f
        // passes and 1.5e3ff fails.
        if (expPos > end) {
            return true;
        }
        if (expPos == end) {
            int suffix = str.charAt(expPos) | 0x20;
            return suffix == 'f' || suffix == 'd';
        }
        return false;
    }
}
