package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A runtime plugin set: the enabled bundles in order, the dependencies, each package's version and
 * the settings patch (null when none).
 */
public final class EngineInfo {
    public final List bundles;
    public final Set dependencies;
    public final LinkedHashMap versions;
    public final String patch;

    public EngineInfo(List bundles, Set dependencies, LinkedHashMap versions, String patch) {
        this.bundles = bundles;
        this.dependencies = dependencies;
        this.versions = versions;
        this.patch = patch;
    }

    /** The versioned profile file form, read back by ProfileFiles.readVersionedProfile. */
    public final JSONObject toJson(long stamp) throws org.json.JSONException {
        JSONObject json = new JSONObject();
        json.put("", stamp);
        json.put("bundles", new JSONArray(bundles));
        json.put("deps", new JSONArray(dependencies));
        json.put("versions", new JSONObject(versions));
        json.put("patch", patch == null ? JSONObject.NULL : patch);
        return json;
    }
}
