/*
 * Builds JSON-RPC 2.0 envelopes as insertion-ordered maps and serializes them with
 * JsonCodec.encode, so keys appear as jsonrpc, then id, then error or result. toContentMap turns a
 * ToolOutcome into the content map that resultResponse can carry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class JsonRpcMessages {

    public static String errorResponse(int code, Object id, String message) {
        FileNameSanitizer pattern = JsonCodec.validator;
        // The error object nests code and message, and id is placed exactly as given.
        ObjectPair[] objects = new ObjectPair[]{new ObjectPair("jsonrpc", "2.0"), new ObjectPair("id", id), new ObjectPair("error", MapUtils.linkedMap(new ObjectPair[]{new ObjectPair("code", code), new ObjectPair("message", message)}))};
        return JsonCodec.encode(MapUtils.linkedMap(objects));
    }

    public static String resultResponse(Map result, Object id) {
        FileNameSanitizer pattern = JsonCodec.validator;
        return JsonCodec.encode(MapUtils.linkedMap(new ObjectPair("jsonrpc", "2.0"), new ObjectPair("id", id), new ObjectPair("result", result)));
    }

    public static LinkedHashMap toContentMap(ToolOutcome outcome) {
        String mimeType = outcome.mimeType;
        ArrayList<Object> content = new ArrayList<Object>();
        ObjectPair[] objects = new ObjectPair[]{new ObjectPair("type", "text"), new ObjectPair("text", outcome.text)};
        content.add(MapUtils.linkedMap(objects));
        byte[] data = outcome.imageData;

        // An image item is added only when both the bytes and the MIME type are present, with the
        // bytes Base64-encoded using the standard alphabet. The text item is always added first.
        if (data != null && mimeType != null) {
            ObjectPair[] objects2 = new ObjectPair[]{new ObjectPair("type", "image"), new ObjectPair("data", Base64.getEncoder().encodeToString(data)), new ObjectPair("mimeType", mimeType)};
            content.add(MapUtils.linkedMap(objects2));
        }
        ObjectPair pairs[] = new ObjectPair[]{new ObjectPair("content", content), new ObjectPair("isError", outcome.isError)};
        return MapUtils.linkedMap(pairs);
    }

}
