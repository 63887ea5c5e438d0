package unnamed;

import android.util.Size;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public final class JsonParser {
    public static final byte[] SIGNATURE_BYTES = {0, 0, 1};
    /**
     * While parsing, this is the index of the next unread character, and error messages report it.
     * getAdjustedSize only checks whether it equals 1.
     */
    public int adjustedHeight;
    public Serializable frameProvider;
    public boolean isRecording;
    /**
     * While parsing, this is the maximum nesting depth; in appendBytes, it is the number of bytes
     * already stored.
     */
    public int length;

    /**
     * Returns null when no size option is set. A 640x480 size with a computed rotation of 90 or
     * 270 returns 480x640.
     */
    public final Size getAdjustedSize(ImageConfig imageConfig) {
        int rotation = imageConfig.getRotation(0);
        Size size = (Size) imageConfig.getOption(ImageConfig.SIZE_KEY, null);
        if (size != null) {
            int rotationDegrees = OrientationUtils.getRotationDegrees(OrientationUtils.toRotation(rotation), this.length, this.adjustedHeight == 1);
            // Quarter turns swap width and height
            if (rotationDegrees == 90 || rotationDegrees == 270) {
                return new Size(size.getHeight(), size.getWidth());
            }
        }
        return size;
    }

    /**
     * Skips the whole literal at the cursor; the Boolean argument is unused. Input "nul" fails
     * startsWith, and the error reports the cursor.
     */
    public final void expectLiteral(String str, Boolean bool) throws JsonParseException {
        if (((String) this.frameProvider).startsWith(str, this.adjustedHeight)) {
            this.adjustedHeight = str.length() + this.adjustedHeight;
            return;
        }
        throw new JsonParseException("bad literal at " + this.adjustedHeight);
    }

    /**
     * Appends bytes [start, end) only when isRecording is set. With capacity 8, 6 bytes stored and
     * 5 appended, 11 bytes are needed, so the buffer grows to 22.
     */
    public final void appendBytes(int start, int end, byte[] bytes) {
        if (!this.isRecording) {
            return;
        }
        int count = end - start;
        byte[] buffer = (byte[]) this.frameProvider;
        if (buffer.length < this.length + count) {
            this.frameProvider = Arrays.copyOf(buffer, (this.length + count) * 2);
        }
        System.arraycopy(bytes, start, (byte[]) this.frameProvider, this.length, count);
        this.length += count;
    }

    /**
     * The cursor must be on the opening quote, which the increment skips. On return, the cursor is
     * just past the closing quote.
     */
    public final String readString() throws JsonParseException {
        String str = (String) this.frameProvider;
        StringBuilder sb = new StringBuilder();
        this.adjustedHeight++;
        while (this.adjustedHeight < str.length()) {
            char charAt = str.charAt(this.adjustedHeight++);
            if (charAt == '\"') {
                String result = sb.toString();
                if (this.isRecording) {
                    // Reject lone surrogates
                    int i = 0;
                    while (i < result.length()) {
                        char ch = result.charAt(i);
                        if (Character.isHighSurrogate(ch)) {
                            if (i + 1 >= result.length() || !Character.isLowSurrogate(result.charAt(i + 1))) {
                                throw new JsonParseException("unpaired surrogate");
                            }
                            i += 2;
                            continue;
                        }
                        if (Character.isLowSurrogate(ch)) {
                            throw new JsonParseException("unpaired surrogate");
                        }
                        i++;
                    }
                }
                return result;
            }
            if (charAt == '\\') {
                if (this.adjustedHeight >= str.length()) {
                    throw new JsonParseException("bad escape");
                }
                char escape = str.charAt(this.adjustedHeight++);
                switch (escape) {
                    case '\"':
                        sb.append('\"');
                        break;
                    case '/':
                        sb.append('/');
                        break;
                    case '\\':
                        sb.append('\\');
                        break;
                    case 'b':
                        sb.append('\b');
                        break;
                    case 'f':
                        sb.append('\f');
                        break;
                    case 'n':
                        sb.append('\n');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case 'u':
                        // Four characters must remain after the u. The cursor moves past them only
                        // after decoding.
                        if (this.adjustedHeight + 4 > str.length()) {
                            throw new JsonParseException("bad \\u escape");
                        }
                        String substring = str.substring(this.adjustedHeight, this.adjustedHeight + 4);
                        if (this.isRecording) {
                            for (int i = 0; i < substring.length(); i++) {
                                char hex = substring.charAt(i);
                                // Allows 0-9, a-f and A-F. The upper bounds are exclusive because
                                // ':', 'g' and 'G' follow '9', 'f' and 'F'.
                                if ((hex < '0' || ':' <= hex) && (hex < 'a' || 'g' <= hex) && (hex < 'A' || 'G' <= hex)) {
                                    throw new JsonParseException("bad \\u escape");
                                }
                            }
                        }
                        Integer parseInt = IntParser.parseInt(16, substring);
                        if (parseInt == null) {
                            throw new JsonParseException("bad \\u escape");
                        }
                        sb.append((char) parseInt.intValue());
                        this.adjustedHeight += 4;
                        break;
                    default:
                        throw new JsonParseException("bad escape \\" + escape);
                }
                continue;
            }
            // Raw characters below space, such as an unescaped newline, fail in every mode.
            if (charAt < ' ') {
                throw new JsonParseException("control character in string");
            }
            sb.append(charAt);
        }
        throw new JsonParseException("unterminated string");
    }

    /**
     * Depth counts every value, not only containers. With a limit of 1 and a top call at 0,
     * "[[1]]" fails because the number is read at depth 2.
     */
    public final Serializable readValue(int i) throws JsonParseException {
        String str = (String) this.frameProvider;
        if (i > this.length) {
            throw new JsonParseException("nested too deep");
        }
        if (this.adjustedHeight >= str.length()) {
            throw new JsonParseException("unexpected end");
        }
        char charAt = str.charAt(this.adjustedHeight);
        if (charAt == '\"') {
            return readString();
        }
        if (charAt == '[') {
            ArrayList arrayList = new ArrayList();
            this.adjustedHeight++;
            skipWhitespace();
            // A trailing comma, as in [1,], makes the next readValue see ']', which then fails the
            // number-start check.
            if (this.adjustedHeight < str.length() && str.charAt(this.adjustedHeight) == ']') {
                this.adjustedHeight++;
                return arrayList;
            }
            while (true) {
                skipWhitespace();
                arrayList.add(readValue(i + 1));
                skipWhitespace();
                if (this.adjustedHeight >= str.length()) {
                    throw new JsonParseException("unexpected end");
                }
                char separator = str.charAt(this.adjustedHeight);
                if (separator != ',') {
                    if (separator != ']') {
                        throw new JsonParseException("expected ',' or ']' at " + this.adjustedHeight);
                    }
                    this.adjustedHeight++;
                    return arrayList;
                }
                this.adjustedHeight++;
            }
        }
        if (charAt == 'f') {
            Boolean bool = Boolean.FALSE;
            expectLiteral("false", bool);
            return bool;
        }
        if (charAt == 'n') {
            expectLiteral("null", null);
            return null;
        }
        if (charAt == 't') {
            Boolean bool = Boolean.TRUE;
            expectLiteral("true", bool);
            return bool;
        }
        if (charAt == '{') {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            this.adjustedHeight++;
            skipWhitespace();
            if (this.adjustedHeight < str.length() && str.charAt(this.adjustedHeight) == '}') {
                this.adjustedHeight++;
                return linkedHashMap;
            }
            while (true) {
                skipWhitespace();
                // Keys must be strings, so {"a":1,} fails here.
                if (this.adjustedHeight >= str.length() || str.charAt(this.adjustedHeight) != '\"') {
                    throw new JsonParseException("expected key at " + this.adjustedHeight);
                }
                String readString = readString();
                // Outside strict mode a repeated key overwrites its earlier value, and
                // LinkedHashMap keeps the key at its first position.
                if (this.isRecording && linkedHashMap.containsKey(readString)) {
                    throw new JsonParseException("duplicate object key");
                }
                skipWhitespace();
                if (this.adjustedHeight >= str.length() || str.charAt(this.adjustedHeight) != ':') {
                    throw new JsonParseException("expected ':' at " + this.adjustedHeight);
                }
                this.adjustedHeight++;
                skipWhitespace();
                linkedHashMap.put(readString, readValue(i + 1));
                skipWhitespace();
                if (this.adjustedHeight >= str.length()) {
                    throw new JsonParseException("unexpected end");
                }
                char separator = str.charAt(this.adjustedHeight);
                if (separator != ',') {
                    if (separator != '}') {
                        throw new JsonParseException("expected ',' or '}' at " + this.adjustedHeight);
                    }
                    this.adjustedHeight++;
                    return linkedHashMap;
                }
                this.adjustedHeight++;
            }
        }
        if (charAt != '-' && (charAt < '0' || ':' <= charAt)) {
            throw new JsonParseException("unexpected '" + charAt + "" + this.adjustedHeight);
        }
        // Scans an optional minus, digits, an optional fraction and an optional signed exponent.
        // The exact grammar is enforced only by JsonCodec.validator in strict mode.
        int start = this.adjustedHeight;
        if (str.charAt(start) == '-') {
            this.adjustedHeight++;
        }
        while (this.adjustedHeight < str.length()) {
            char digit = str.charAt(this.adjustedHeight);
            if (digit < '0' || ':' <= digit) {
                break;
            }
            this.adjustedHeight++;
        }
        // Only numbers without fraction or exponent are tried as integers
        boolean isInteger = true;
        if (this.adjustedHeight < str.length() && str.charAt(this.adjustedHeight) == '.') {
            isInteger = false;
            this.adjustedHeight++;
            while (this.adjustedHeight < str.length()) {
                char digit = str.charAt(this.adjustedHeight);
                if (digit < '0' || ':' <= digit) {
                    break;
                }
                this.adjustedHeight++;
            }
        }
        if (this.adjustedHeight < str.length() && (str.charAt(this.adjustedHeight) == 'e' || str.charAt(this.adjustedHeight) == 'E')) {
            isInteger = false;
            this.adjustedHeight++;
            if (this.adjustedHeight < str.length() && (str.charAt(this.adjustedHeight) == '+' || str.charAt(this.adjustedHeight) == '-')) {
                this.adjustedHeight++;
            }
            while (this.adjustedHeight < str.length()) {
                char digit = str.charAt(this.adjustedHeight);
                if (digit < '0' || ':' <= digit) {
                    break;
                }
                this.adjustedHeight++;
            }
        }
        String substring = str.substring(start, this.adjustedHeight);
        if (this.isRecording && !JsonCodec.validator.matches(substring)) {
            throw new JsonParseException("bad number at " + start);
        }
        if (substring.equals("-") || substring.length() == 0) {
            throw new JsonParseException("bad number at " + start);
        }
        // When IntParser.toLongOrNull returns null, integer text falls through to double parsing;
        // text like -0.5e3 goes straight there.
        if (isInteger) {
            Number parseNumber = IntParser.toLongOrNull(substring);
            if (parseNumber != null) {
                return parseNumber.longValue();
            }
        }
        Double d = null;
        try {
            if (NumberValidator.isValidFloat(substring)) {
                d = Double.parseDouble(substring);
            }
        } catch (NumberFormatException unused) {
        }
        if (d == null) {
            throw new JsonParseException("bad number at " + start);
        }
        double doubleValue = d;
        // The comparison is false for infinities and NaN, so 1e999 parses to Infinity and is
        // rejected only in strict mode.
        if (this.isRecording && !(Math.abs(doubleValue) <= Double.MAX_VALUE)) {
            throw new JsonParseException("non-finite number");
        }
        return d;
    }

    /**
     * Skips only space, tab, line feed and carriage return.
     */
    public final void skipWhitespace() {
        String str = (String) this.frameProvider;
        while (this.adjustedHeight < str.length() && (str.charAt(this.adjustedHeight) == ' ' || str.charAt(this.adjustedHeight) == 9 || str.charAt(this.adjustedHeight) == 10 || str.charAt(this.adjustedHeight) == 13)) {
            this.adjustedHeight++;
        }
    }

    public JsonParser(int i, String str, boolean z) {
        // getClass throws at once for a null string. i becomes the depth limit and z the strict
        // flag, and the cursor starts at 0.
        str.getClass();
        this.frameProvider = str;
        this.isRecording = z;
        this.length = i;
    }

    public JsonParser() {
    }
}
