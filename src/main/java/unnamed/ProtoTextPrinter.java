/*
 * Renders a generated message as protobuf-style text using reflection. appendMessage finds the
 * get, has and set methods on the message's class and decides which getters name real fields. It
 * hands each value to be printed to appendField, which writes one "name: value" or "name { ... }"
 * line per element. appendField recurses into lists, maps, map entries and nested messages, adding
 * two spaces of indent at each level. Unknown fields are printed last.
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

public abstract class ProtoTextPrinter {
    public static final char[] INDENT_SPACES;

    static {
        char[] spaces = new char[80];
        Arrays.fill(spaces, ' ');
        INDENT_SPACES = spaces;
    }

    /**
     * Appends i spaces in chunks of at most 80 taken from INDENT_SPACES; for example, i = 170
     * appends 80, then 80, then 10. A zero or negative i appends nothing.
     */
    public static void appendIndent(int i, StringBuilder sb) {
        int min;
        while (i > 0) {
            min = Math.min(80, i);
            sb.append(INDENT_SPACES, 0, min);
            i -= min;
        }
    }

    public static void appendField(StringBuilder sb, int i, String str, Object obj) {
        // A list prints one line per element, each repeating the same field name, so an empty list
        // prints nothing.
        if (obj instanceof List) {
            Iterator it = ((List) obj).iterator();
            while (it.hasNext()) {
                appendField(sb, i, str, it.next());
            }
            return;
        }
        // Each map entry is printed as a key/value block through the Map.Entry branch below.
        if (obj instanceof Map) {
            Iterator it2 = ((Map) obj).entrySet().iterator();
            while (it2.hasNext()) {
                appendField(sb, i, str, it2.next());
            }
            return;
        }
        sb.append('\n');
        appendIndent(i, sb);
        // The first character is lowercased and an underscore goes before each uppercase letter,
        // so "fooBarId" becomes "foo_bar_id" and "URL" becomes "u_r_l".
        if (!str.isEmpty()) {
            // camelCase field name to snake_case
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Character.toLowerCase(str.charAt(0)));
            for (int i2 = 1; i2 < str.length(); i2++) {
                char charAt2 = str.charAt(i2);
                if (Character.isUpperCase(charAt2)) {
                    sb2.append("_");
                }
                sb2.append(Character.toLowerCase(charAt2));
            }
            str = sb2.toString();
        }
        sb.append(str);
        // A string is encoded with the default charset and then escaped the same way as a bytes
        // value.
        if (obj instanceof String) {
            sb.append(": \"");
            ImmutableBytes empty = ImmutableBytes.EMPTY;
            sb.append(TextEscaper.escape(new ImmutableBytes(((String) obj).getBytes(CharsetDefaults.DEFAULT_CHARSET))));
            sb.append('\"');
        } else if (obj instanceof ImmutableBytes) {
            sb.append(": \"");
            sb.append(TextEscaper.escape((ImmutableBytes) obj));
            sb.append('\"');
        } else if (obj instanceof GeneratedMessage3) {
            sb.append(" {");
            appendMessage((GeneratedMessage3) obj, sb, i + 2);
            sb.append("\n");
            appendIndent(i, sb);
            sb.append("}");
        } else if (obj instanceof Map.Entry) {
            sb.append(" {");
            Map.Entry entry = (Map.Entry) obj;
            int i3 = i + 2;
            appendField(sb, i3, "key", entry.getKey());
            appendField(sb, i3, "value", entry.getValue());
            sb.append("\n");
            appendIndent(i, sb);
            sb.append("}");
        } else {
            sb.append(": ");
            sb.append(obj);
        }
    }

    /**
     * hashSet holds setter names, hashMap holds the public no-argument has-methods by name, and
     * treeMap holds the public no-argument getters sorted by name. Fields therefore print in
     * alphabetical getter order.
     */
    public static void appendMessage(GeneratedMessage3 generatedMessage3, StringBuilder sb, int i) {
        HashSet hashSet = new HashSet();
        HashMap hashMap = new HashMap();
        TreeMap treeMap = new TreeMap();
        for (Method method : generatedMessage3.getClass().getDeclaredMethods()) {
            // Static methods and names shorter than three characters are ignored; setters are
            // recorded whatever their visibility or parameters.
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                if (method.getName().startsWith("set")) {
                    hashSet.add(method.getName());
                } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        hashMap.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        treeMap.put(method.getName(), method);
                    }
                }
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            String substring = ((String) entry.getKey()).substring(3);
            // A getter such as getItemsList that returns List prints as the repeated field
            // "Items". Names ending in OrBuilderList and a bare getList are excluded.
            if (substring.endsWith("List") && !substring.endsWith("OrBuilderList") && !substring.equals("List")) {
                Method method2 = (Method) entry.getValue();
                if (method2 != null && method2.getReturnType().equals(List.class)) {
                    appendField(sb, i, substring.substring(0, substring.length() - 4), GeneratedMessage3.invoke(method2, generatedMessage3));
                    continue;
                }
            }
            // A public, non-deprecated getXMap that returns Map prints as field X; any other
            // getter falls through to the setter check.
            if (substring.endsWith("Map") && !substring.equals("Map")) {
                Method method3 = (Method) entry.getValue();
                if (method3 != null && method3.getReturnType().equals(Map.class) && !method3.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(method3.getModifiers())) {
                    appendField(sb, i, substring.substring(0, substring.length() - 3), GeneratedMessage3.invoke(method3, generatedMessage3));
                    continue;
                }
            }
            // A remaining getter counts as a field only when a matching setter exists, for example
            // getName alongside setName.
            if (!hashSet.contains("set".concat(substring))) {
                continue;
            }
            // getXBytes is skipped when getX also exists, so a string field isn't printed a second
            // time as bytes.
            if (substring.endsWith("Bytes") && treeMap.containsKey("get".concat(substring.substring(0, substring.length() - 5)))) {
                continue;
            }
            Method method4 = (Method) entry.getValue();
            Method method5 = (Method) hashMap.get("has".concat(substring));
            if (method4 != null) {
                Object value = GeneratedMessage3.invoke(method4, generatedMessage3);
                // without a has-method, a field is printed only when it differs from its default
                boolean isSet = method5 == null ? !(value instanceof Boolean ? !((Boolean) value) : value instanceof Integer ? ((Integer) value).intValue() == 0 : value instanceof Float ? Float.floatToRawIntBits(((Float) value).floatValue()) == 0 : value instanceof Double ? Double.doubleToRawLongBits(((Double) value).doubleValue()) == 0L : value instanceof String ? value.equals("") : value instanceof ImmutableBytes ? value.equals(ImmutableBytes.EMPTY) : value instanceof BaseMessage ? value == ((GeneratedMessage3) value).invokeMethod(MessageOperation.GET_DEFAULT_INSTANCE) : (value instanceof Enum) && ((Enum) value).ordinal() == 0) : ((Boolean) GeneratedMessage3.invoke(method5, generatedMessage3)).booleanValue();
                if (isSet) {
                    appendField(sb, i, substring, value);
                }
            }
        }
        // Unknown fields come from the parallel tags and values arrays, read up to count entries
        // and printed in stored order.
        UnknownFields unknownFields = generatedMessage3.unknownFields;
        if (unknownFields != null) {
            for (int i2 = 0; i2 < unknownFields.count; i2++) {
                // tag >>> 3 is the field number
                String valueOf = String.valueOf(unknownFields.tags[i2] >>> 3);
                Object obj = unknownFields.values[i2];
                appendField(sb, i, valueOf, obj);
            }
        }
    }
}
