package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * JSON text to and from plain values: maps (String keys, in order), lists, strings, numbers
 * (integers as Long), booleans and null. Parsing is strict: numbers follow the JSON grammar
 * ({@link #validator}), object keys are unique, lone surrogates and non-finite numbers are refused,
 * nesting is limited, and nothing may follow the value.
 */
public final class JsonCodec {
    /** The grammar of a JSON number. */
    public static final FileNameSanitizer validator = new FileNameSanitizer("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?");
    /** Nesting allowed when the caller names no limit. */
    public static final int DEFAULT_DEPTH = 64;

    private JsonCodec() {
    }

    /** Parses {@code text}, nested at most {@code maxDepth} levels; throws on anything else. */
    public static Serializable parse(int maxDepth, String text) {
        JsonParser parser = new JsonParser(maxDepth, text, true);
        parser.skipWhitespace();
        Serializable value = parser.readValue(0);
        parser.skipWhitespace();
        if (parser.adjustedHeight != text.length()) {
            throw new JsonParseException("trailing data at " + parser.adjustedHeight);
        }
        return value;
    }

    public static Serializable parse(String text) {
        return parse(DEFAULT_DEPTH, text);
    }

    public static Serializable fromJson(String text) {
        return parse(text);
    }

    public static Serializable decode(int maxDepth, String text) {
        return parse(maxDepth, text);
    }

    public static Serializable decode(String text) {
        return decode(DEFAULT_DEPTH, text);
    }

    /** JSON text of a value; any other object is written as its string. */
    public static String encode(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    public static String toJson(Object value) {
        return encode(value);
    }

    /** The string as a JSON string literal, quotes included. */
    public static String quote(String text) {
        StringBuilder out = new StringBuilder(text.length() + 2);
        out.append('"');
        appendEscaped(out, text);
        return out.append('"').toString();
    }

    /** The string escaped as inside a JSON string literal, without the quotes. */
    public static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        appendEscaped(out, text);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof CharSequence || value instanceof Character) {
            out.append(quote(value.toString()));
        } else if (value instanceof Boolean) {
            out.append(value.toString());
        } else if (value instanceof Number) {
            Number number = (Number) value;
            if ((value instanceof Double || value instanceof Float) && !Double.isFinite(number.doubleValue())) {
                throw new IllegalArgumentException("non-finite number");
            }
            out.append(number.toString());
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                out.append(quote(String.valueOf(entry.getKey()))).append(':');
                write(out, entry.getValue());
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            boolean first = true;
            for (Object element : (Collection<?>) value) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                write(out, element);
            }
            out.append(']');
        } else if (value.getClass().isArray()) {
            out.append('[');
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    out.append(',');
                }
                write(out, Array.get(value, i));
            }
            out.append(']');
        } else {
            out.append(quote(value.toString()));
        }
    }

    private static void appendEscaped(StringBuilder out, String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
    }
}
