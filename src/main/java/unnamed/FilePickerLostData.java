package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The file picker's outcome kept across a recreated activity, in the "flutter_file_picker_lost_data"
 * preferences: the pending request ("pending_request") and the result that arrived with no live
 * caller ("lost_result"). INSTANCE is the lock for all of it. restorePending is set while a
 * restored request is being finished; messageConverter is a caller waiting for the lost result.
 */
public final class FilePickerLostData {
    public static final FilePickerLostData INSTANCE = new FilePickerLostData();
    public static boolean restorePending;
    public static ResultCallback5 messageConverter;

    private FilePickerLostData() {
    }

    /** The saved pending request, or null when none is saved. */
    public static PickRequest retrieveLostPickRequest(Context context) {
        String saved = prefs(context).getString("pending_request", null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            JSONObject options = json.optJSONObject("androidSafOptions");
            return new PickRequest(json.getString("type"), json.optInt("compressionQuality"), options != null ? toMap(options) : null);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Keeps the picked files as the lost result and drops the pending request. */
    public static void saveLostResult(Context context, ArrayList pickedFiles) {
        JSONArray files = new JSONArray();
        for (Object item : pickedFiles) {
            files.put(new JSONObject(((PickedFile) item).toMap()));
        }
        String result;
        try {
            result = new JSONObject().put("files", files).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString("lost_result", result).remove("pending_request").apply();
    }

    /**
     * Takes the lost result out of storage: the list of file maps, or a map with errorCode and
     * errorMessage for a lost error. Null when nothing was lost.
     */
    public static Object retrieveLostResult(Context context) {
        SharedPreferences prefs = prefs(context);
        String saved = prefs.getString("lost_result", null);
        if (saved == null) {
            return null;
        }
        prefs.edit().remove("lost_result").apply();
        try {
            JSONObject json = new JSONObject(saved);
            if (json.has("errorCode")) {
                HashMap error = new HashMap();
                error.put("errorCode", json.getString("errorCode"));
                error.put("errorMessage", json.optString("errorMessage", null));
                return error;
            }
            JSONArray files = json.getJSONArray("files");
            ArrayList list = new ArrayList();
            for (int i = 0; i < files.length(); i++) {
                list.add(toMap(files.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE);
    }

    private static HashMap toMap(JSONObject json) throws JSONException {
        HashMap map = new HashMap();
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value == JSONObject.NULL) {
                value = null;
            }
            map.put(key, value);
        }
        return map;
    }
}
