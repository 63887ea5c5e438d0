package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The manifest of the runtime packed in the app's assets: versions, ABI, the packed assets and the
 * launch command (argv and environment).
 */
public final class RuntimeConfig {
    /** The manifest's place among the assets. */
    public static final String ASSET = "runtime/manifest.json";

    public final JSONObject manifest;
    public final JSONObject json;
    public final String version;
    public final String bundledVersion;
    public final String baseVersion;
    public final String nodeVersion;
    public final String dshVersion;
    public final String abi;
    public final List<AssetEntry> assets;
    public final List<String> launchArgv;
    public final Map<String, String> launchEnv;

    public RuntimeConfig(JSONObject manifest) throws org.json.JSONException {
        this.manifest = manifest;
        this.json = manifest;
        this.version = manifest.getString("version");
        this.bundledVersion = this.version;
        this.baseVersion = manifest.optString("baseVersion", null);
        this.nodeVersion = manifest.optString("nodeVersion", null);
        this.dshVersion = manifest.optString("dshVersion", null);
        this.abi = manifest.optString("abi", null);
        ArrayList<AssetEntry> entries = new ArrayList<>();
        JSONArray assetArray = manifest.optJSONArray("assets");
        for (int i = 0; assetArray != null && i < assetArray.length(); i++) {
            entries.add(AssetEntry.fromJson(assetArray.getJSONObject(i)));
        }
        this.assets = entries;
        // The launch command is the manifest's "launch" object: argv (the template RuntimeLauncher fills in) and env.
        JSONObject launch = manifest.optJSONObject("launch");
        this.launchArgv = launch != null ? DshRuntime.stringList(launch, "argv") : new ArrayList<>();
        LinkedHashMap<String, String> env = new LinkedHashMap<>();
        JSONObject envObject = launch != null ? launch.optJSONObject("env") : null;
        if (envObject != null) {
            for (Iterator<String> keys = envObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                env.put(key, envObject.getString(key));
            }
        }
        this.launchEnv = env;
    }

    /** Reads the manifest from the assets; a missing or broken manifest throws. */
    public static RuntimeConfig load(Context context) throws Exception {
        try (InputStream in = context.getAssets().open(ASSET)) {
            return new RuntimeConfig(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }
}
