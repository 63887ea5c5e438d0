/*
 * Streams objects as JSON through an Android JsonWriter. The same object serves as the context
 * that object encoders write named fields into and that value encoders write bare values into.
 * encodeValue chooses how to write a value: it recurses into arrays, collections and maps, passes
 * other types to encoders looked up by exact class, and sends the rest to a fallback encoder.
 * encodeField writes a named member, and skipNulls decides what a null value becomes.
 */
package unnamed;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class JsonEncoderContext implements EncoderContext, ValueContext {
    public final boolean open;
    public final JsonWriter writer;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final DecisionEncoder fallbackEncoder;
    /**
     * When true, null fields are omitted entirely instead of being written as name: null.
     */
    public final boolean skipNulls;

    public JsonEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, DecisionEncoder fallbackEncoder, boolean skipNulls) {
        this.open = true;
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.skipNulls = skipNulls;
    }

    /**
     * Guard called before writes; it fails through Failures.fail only when open is false.
     */
    public final void ensureOpen() {
        if (!this.open) {
            Failures.fail("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    @Override
    public final ValueContext add(String value) throws IOException {
        JsonWriter writer = this.writer;
        this.ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ValueContext add(boolean value) throws IOException {
        JsonWriter writer = this.writer;
        this.ensureOpen();
        writer.value(value);
        return this;
    }

    /**
     * Checks run in a fixed order, and a value matching several cases takes the first: null,
     * Number, array, Collection, Map, object encoder, value encoder, Enum, then the fallback. For
     * example, a List whose class also has an object encoder is still written as a JSON array.
     */
    public final JsonEncoderContext encodeValue(Object obj) throws IOException {
        JsonWriter writer = this.writer;
        if (obj == null) {
            writer.nullValue();
            return this;
        }
        if (obj instanceof Number) {
            writer.value((Number) obj);
            return this;
        }
        if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                this.ensureOpen();
                // Byte arrays become one Base64 string rather than an array of numbers; flag 2 is
                // Base64.NO_WRAP, so no line breaks are inserted.
                writer.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            writer.beginArray();
            int index = 0;
            if (obj instanceof int[]) {
                int[] ints = (int[]) obj;
                int length = ints.length;
                for (; index < length; index++) {
                    writer.value(ints[index]);
                }
            } else if (obj instanceof long[]) {
                long[] longs = (long[]) obj;
                int length = longs.length;
                for (; index < length; index++) {
                    long value = longs[index];
                    this.ensureOpen();
                    writer.value(value);
                }
            } else if (obj instanceof double[]) {
                double[] doubles = (double[]) obj;
                int length = doubles.length;
                for (; index < length; index++) {
                    writer.value(doubles[index]);
                }
            } else if (obj instanceof boolean[]) {
                boolean[] booleans = (boolean[]) obj;
                int length = booleans.length;
                for (; index < length; index++) {
                    writer.value(booleans[index]);
                }
            } else if (obj instanceof Number[]) {
                // Boxed numbers go through encodeValue, so a null element is written as JSON null.
                Number[] numbers = (Number[]) obj;
                int length = numbers.length;
                for (; index < length; index++) {
                    this.encodeValue(numbers[index]);
                }
            } else {
                Object[] objects = (Object[]) obj;
                int length = objects.length;
                for (; index < length; index++) {
                    this.encodeValue(objects[index]);
                }
            }
            writer.endArray();
            return this;
        }

        if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            writer.beginArray();
            for (Object element : collection) {
                this.encodeValue(element);
            }
            writer.endArray();
            return this;
        }

        // Map entries become object members. Each key is cast to String, and a non-String key such
        // as an Integer is reported as an EncodingException naming the key and its type.
        if (obj instanceof Map) {
            Map map = (Map) obj;
            writer.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                try {
                    String name = (String) key;
                    this.encodeField(entry.getValue(), name);
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            writer.endObject();
            return this;
        }

        // Encoders are looked up by the exact runtime class, so a subclass of a registered type
        // does not match and falls through to the later cases.
        DecisionEncoder objectEncoder = (DecisionEncoder) this.objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            // Object encoders write only members, so the braces are opened and closed here around
            // the call.
            writer.beginObject();
            objectEncoder.encode(obj, this);
            writer.endObject();
            return this;
        }

        ValueWriter valueEncoder = (ValueWriter) this.valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            // Value encoders write a bare value themselves, with no surrounding object.
            valueEncoder.encode(obj, this);
            return this;
        }

        // An enum without a registered encoder is written by constant name, e.g. the constant DENY
        // becomes "DENY".
        if (obj instanceof Enum) {
            String name = ((Enum) obj).name();
            this.ensureOpen();
            writer.value(name);
            return this;
        }

        writer.beginObject();
        this.fallbackEncoder.encode(obj, this);
        writer.endObject();
        return this;
    }

    @Override
    public final EncoderContext add(EncodedFieldDescriptor field, Object value) throws IOException {
        this.encodeField(value, field.name);
        return this;
    }

    @Override
    public final EncoderContext add(EncodedFieldDescriptor field, long value) throws IOException {
        String name = field.name;
        this.ensureOpen();
        JsonWriter writer = this.writer;
        writer.name(name);
        this.ensureOpen();
        writer.value(value);
        return this;
    }

    /**
     * With skipNulls set, a null value writes neither name nor value. Otherwise the name is always
     * written and a null becomes JSON null, e.g. a null field "a" gives "a":null.
     */
    public final JsonEncoderContext encodeField(Object value, String name) throws IOException {
        JsonWriter writer = this.writer;
        if (this.skipNulls) {
            if (value == null) {
                return this;
            }

            this.ensureOpen();
            writer.name(name);
            this.encodeValue(value);
            return this;
        }

        this.ensureOpen();
        writer.name(name);
        if (value == null) {
            writer.nullValue();
            return this;
        }
        this.encodeValue(value);
        return this;
    }
}
