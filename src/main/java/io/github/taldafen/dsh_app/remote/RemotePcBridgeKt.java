/*
 * Returns true only when the text parses as a JSON object whose "ok" field is true; any parse
 * failure yields false.
 */
package io.github.taldafen.dsh_app.remote;

import org.json.JSONObject;

public final class RemotePcBridgeKt {
    static final boolean jsonOk(String text) {
        try {
            return new JSONObject(text).optBoolean("ok", false);
        } catch (Exception e) {
            return false;
        }
    }
}
