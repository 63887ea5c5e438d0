package unnamed;

/** Frames bridge responses: JSON text tagged with the id of the request it answers. */
public abstract class ResponseFraming {
    public static String toJson(Object response) {
        return JsonCodec.encode(response);
    }

    /** {"id": requestId, "response": json}, the JSON response embedded as it is. */
    public static String frame(String json, String requestId) {
        return "{\"id\":" + JsonCodec.quote(requestId == null ? "" : requestId) + ",\"response\":" + json + "}";
    }
}
