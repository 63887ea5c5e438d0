/*
 * Renders a message object as indented text by reflection. writeMessage walks the getters of the
 * message class in sorted order, decides which fields are present, and passes each value to
 * writeField. writeField expands lists and maps, converts names to snake_case, escapes strings and
 * byte values, and recurses into nested messages two spaces deeper. Extension entries and tagged
 * unknown fields are written after the named fields, and appendIndent supplies leading spaces from
 * a fixed 80-space buffer.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class TextFormatWriter {
    /**
     * Filled with spaces once at class load; appendIndent copies slices of at most 80 characters
     * from it.
     */
    public static final char[] INDENT_SPACES = new char[80];

    static {
        Arrays.fill(INDENT_SPACES, ' ');
    }

    public static void writeField(StringBuilder output, int indent, String name, Object value) {
        // A list writes each element as its own line under the same name, and a map writes each
        // entry as a key/value block, so repeated fields repeat the name rather than using
        // brackets.
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                writeField(output, indent, name, element);
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> item : ((Map<?, ?>) value).entrySet()) {
                writeField(output, indent, name, item);
            }
        } else {
            output.append('\n');
            appendIndent(indent, output);
            if (!name.isEmpty()) {
                // Converts the camelCase field name to snake_case.
                StringBuilder fieldName = new StringBuilder();
                // The first letter is lowered without an underscore, so FooBar becomes foo_bar and
                // userId becomes user_id; names with no capitals, such as numeric tags, pass
                // through unchanged.
                fieldName.append(Character.toLowerCase(name.charAt(0)));
                for (int i = 1; i < name.length(); i++) {
                    char c = name.charAt(i);
                    if (Character.isUpperCase(c)) {
                        fieldName.append("_");
                    }
                    fieldName.append(Character.toLowerCase(c));
                }
                name = fieldName.toString();
            }
            output.append(name);
            if (value instanceof String) {
                output.append(": \"");
                output.append(ByteEscaper.escape(new LiteralBytes(((String) value).getBytes(Encodings.CHARSET))));
                output.append('"');
            } else if (value instanceof DefaultColor) {
                output.append(": \"");
                output.append(ByteEscaper.escape((DefaultColor) value));
                output.append('"');
            } else if (value instanceof ProtoMessage) {
                output.append(" {");
                writeMessage((ProtoMessage) value, output, indent + 2);
                output.append("\n");
                appendIndent(indent, output);
                output.append("}");
            } else if (value instanceof Map.Entry) {
                // The key and value lines sit two spaces deeper, and the closing brace goes back
                // to the entry's own indent.
                indent += 2;
                output.append(" {");
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) value;
                writeField(output, indent, "key", entry.getKey());
                writeField(output, indent, "value", entry.getValue());
                output.append("\n");
                appendIndent(indent - 2, output);
                output.append("}");
            } else {
                // Any other value is written through String.valueOf, as
                // StringBuilder.append(Object) does.
                output.append(": ");
                output.append(value);
            }
        }
    }

    public static void appendIndent(int indent, StringBuilder output) {
        // Appends in chunks of up to 80, so 170 becomes 80, 80 and 10; a zero or negative indent
        // appends nothing.
        while (indent > 0) {
            int size = Math.min(80, indent);
            indent -= size;
            output.append(INDENT_SPACES, 0, size);
        }
    }

    public static void writeMessage(ProtoMessage message, StringBuilder output, int indent) {
        Set<String> setterMethods = new HashSet<>();
        HashMap<String, Method> hasMethods = new HashMap<>();
        // A TreeMap, so fields come out in alphabetical order of their getter names, not in
        // declaration order.
        TreeMap<String, Method> getMethods = new TreeMap<>();

        Method[] methods = message.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            if (method.getName().length() < 3) {
                continue;
            }
            // Setter names are recorded before the public and no-argument checks, so a non-public
            // setter still counts when a getter is matched against it.
            if (method.getName().startsWith("set")) {
                setterMethods.add(method.getName());
                continue;
            }
            if (!Modifier.isPublic(method.getModifiers())) {
                continue;
            }
            if (method.getParameterTypes().length != 0) {
                continue;
            }

            if (method.getName().startsWith("has")) {
                hasMethods.put(method.getName(), method);
            } else if (method.getName().startsWith("get")) {
                getMethods.put(method.getName(), method);
            }
        }

        for (Map.Entry<String, Method> entry : getMethods.entrySet()) {
            String name = entry.getKey();
            name = name.substring(3);

            // For example getTagsList, returning List, is written as field Tags, which writeField
            // turns into tags with one line per element; names ending in OrBuilderList and a bare
            // getList fall through.
            if (name.endsWith("List") && !name.endsWith("OrBuilderList") && !name.equals("List")) {
                Method getList = entry.getValue();
                if (getList != null && getList.getReturnType().equals(List.class)) {
                    writeField(output, indent, name.substring(0, name.length() - 4), ProtoMessage.invokeMethod(getList, message));
                    continue;
                }
            }

            if (name.endsWith("Map") && !name.equals("Map")) {
                Method getMap = entry.getValue();
                // Deprecated map getters fall through to the ordinary field handling below.
                if (getMap != null && getMap.getReturnType().equals(Map.class) && !getMap.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(getMap.getModifiers())) {
                    writeField(output, indent, name.substring(0, name.length() - 3), ProtoMessage.invokeMethod(getMap, message));
                    continue;
                }
            }

            // Every remaining getter needs a setter with the same suffix, so getFoo without setFoo
            // is never written.
            if (!setterMethods.contains("set" + name)) {
                continue;
            }

            // getNameBytes is skipped when getName also exists, so the same field is not written
            // twice.
            if (name.endsWith("Bytes") && getMethods.containsKey("get" + name.substring(0, name.length() - 5))) {
                continue;
            }

            Method getValue = entry.getValue();
            Method hasValue = hasMethods.get("has" + name);
            if (getValue == null) {
                continue;
            }

            Object value = ProtoMessage.invokeMethod(getValue, message);
            if (hasValue == null) {
                // Without a "has" method, fields holding their default value are skipped.
                if (value instanceof Boolean) {
                    if (!((Boolean) value)) {
                        continue;
                    }
                } else if (value instanceof Integer) {
                    if (((Integer) value) == 0) {
                        continue;
                    }
                } else if (value instanceof Float) {
                    // Raw bits are compared, so only positive zero counts as a default; -0.0 has
                    // its sign bit set and is written.
                    if (Float.floatToRawIntBits(((Float) value)) == 0) {
                        continue;
                    }
                } else if (value instanceof Double) {
                    if (Double.doubleToRawLongBits((Double) value) == 0) {
                        continue;
                    }
                } else if (value instanceof String) {
                    if (value.equals("")) {
                        continue;
                    }
                } else if (value instanceof DefaultColor) {
                    if (value.equals(DefaultColor.EMPTY)) {
                        continue;
                    }
                } else if (value instanceof MessageValue) {
                    // A message value is skipped only when it is the very instance returned by its
                    // own dispatch(6, null), compared by identity, not by equals.
                    if (value == (ProtoMessage) ((ProtoMessage) value).dispatch(6, null)) {
                        continue;
                    }
                } else if (value instanceof Enum) {
                    // Enum values at ordinal 0 are treated as unset.
                    if (((Enum<?>) value).ordinal() == 0) {
                        continue;
                    }
                }
            } else if (!((Boolean) ProtoMessage.invokeMethod(hasValue, message))) {
                // Skipped only when the has method returns false, so a present field that holds a
                // default value is still written.
                continue;
            }

            writeField(output, indent, name, value);
        }

        // Extension entries are all written under the same fixed bracketed name, whatever their
        // key.
        if (message instanceof BaseMessage) {
            Iterator<Map.Entry<ExtensionKey, Object>> iterator = ((BaseMessage) message).unknownFields.entryIterator();
            while (iterator.hasNext()) {
                Map.Entry<ExtensionKey, Object> entry = iterator.next();
                ExtensionKey extension = entry.getKey();
                writeField(output, indent, "[32149011]", entry.getValue());
            }
        }

        FieldStore unknownFields = message.unknownFieldSet;
        if (unknownFields != null) {
            // Only the first count slots of the parallel tags and values arrays are read.
            for (int i = 0; i < unknownFields.count; i++) {
                int tag = unknownFields.tags[i];
                Object value = unknownFields.values[i];
                // The field number is the tag without its three wire-type bits.
                writeField(output, indent, String.valueOf(tag >>> 3), value);
            }
        }
    }

}
