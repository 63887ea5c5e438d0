package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Turns Java values into what org.json writes: maps, collections and arrays become JSON objects and arrays. */
public final class JsonValues {
    private JsonValues() {
    }

    /**
     * Null becomes JSONObject.NULL; JSON values, booleans, numbers, characters and strings stay as
     * they are; a map becomes a JSONObject (keys by their text), a collection or an array a
     * JSONArray, each element wrapped the same way; anything else becomes its text.
     */
    public static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONArray || value instanceof JSONObject || value == JSONObject.NULL) {
            return value;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object element : (Collection) value) {
                array.put(wrap(element));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                array.put(wrap(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return object;
        }
        if (value instanceof Boolean || value instanceof Number || value instanceof Character || value instanceof String) {
            return value;
        }
        return value.toString();
    }
}
