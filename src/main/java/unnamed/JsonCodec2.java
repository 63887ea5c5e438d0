/*
 * Message codec that carries one JSON value as text. Encoding converts the object with
 * JsonValues.wrap and writes its JSON text through TextCodec; decoding reads the text back and
 * parses exactly one value. A null object or buffer maps to null in both directions.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonCodec2 implements MessageCodec<Object> {
    public static final JsonCodec2 instance = new JsonCodec2();

    @Override
    public final ByteBuffer encodeMessage(Object obj) {
        if (obj == null) {
            return null;
        }
        Object wrapped = JsonValues.wrap(obj);
        // A bare string must be quoted to be valid JSON, e.g. hi becomes "hi"; other wrapped
        // values are written with toString.
        if (wrapped instanceof String) {
            TextCodec codec = TextCodec.instance;
            String quoted = JSONObject.quote((String) wrapped);
            codec.getClass();
            return TextCodec.encodeText(quoted);
        }
        TextCodec codec2 = TextCodec.instance;
        String text = wrapped.toString();
        codec2.getClass();
        return TextCodec.encodeText(text);
    }

    @Override
    public final Object decodeMessage(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        try {
            TextCodec.instance.getClass();
            String text = TextCodec.decodeText(byteBuffer);
            JSONTokener tokener = new JSONTokener(text);
            Object nextValue = tokener.nextValue();
            // Trailing content after the first value, as in the text 1 2, is rejected rather than
            // ignored.
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            return nextValue;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
