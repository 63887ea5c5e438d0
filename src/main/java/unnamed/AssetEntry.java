package unnamed;

import org.json.JSONObject;

/** One packed asset of the runtime manifest: its asset path, name, packed and unpacked sizes and SHA-256 (null: not checked). */
public final class AssetEntry {
    public final String path;
    public final String name;
    public final long compressedBytes;
    public final long size;
    public final String sha256;

    public AssetEntry(String path, String name, long compressedBytes, long size, String sha256) {
        this.path = path;
        this.name = name;
        this.compressedBytes = compressedBytes;
        this.size = size;
        this.sha256 = sha256;
    }

    public static AssetEntry fromJson(JSONObject json) throws org.json.JSONException {
        String path = json.getString("path");
        String name = json.optString("name", path.substring(path.lastIndexOf('/') + 1));
        return new AssetEntry(path, name, json.optLong("compressedBytes", json.optLong("size")), json.optLong("size"),
                json.isNull("sha256") ? null : json.optString("sha256", null));
    }
}
