// Stands in for Firebase encoders' ProtobufDataEncoderContext (not served): writes the fields an
// object encoder adds as protocol buffer fields, numbered by the tag() of the field's @Protobuf
// property; nested objects are encoded by the encoder registered for their class (else the
// fallback encoder) and written length-delimited.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public final class ProtobufEncoderContext implements EncoderContext {
    private final OutputStream output;
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final DecisionEncoder fallbackEncoder;

    public ProtobufEncoderContext(OutputStream output, Map objectEncoders, Map valueEncoders, DecisionEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    @Override
    public EncoderContext add(EncodedFieldDescriptor field, Object value) throws IOException {
        if (value == null) {
            return this;
        }
        if (value instanceof CharSequence) {
            writeLengthDelimited(fieldNumber(field), value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            writeLengthDelimited(fieldNumber(field), (byte[]) value);
        } else if (value instanceof Double) {
            writeTag(fieldNumber(field), 1);
            writeLittleEndian(Double.doubleToRawLongBits((Double) value), 8);
        } else if (value instanceof Float) {
            writeTag(fieldNumber(field), 5);
            writeLittleEndian(Float.floatToRawIntBits((Float) value), 4);
        } else if (value instanceof Number) {
            add(field, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            add(field, ((Boolean) value).booleanValue() ? 1L : 0L);
        } else if (value instanceof Collection) {
            for (Object element : (Collection) value) {
                add(field, element);
            }
        } else {
            DecisionEncoder encoder = (DecisionEncoder) this.objectEncoders.get(value.getClass());
            if (encoder == null) {
                encoder = this.fallbackEncoder;
            }
            ByteArrayOutputStream nested = new ByteArrayOutputStream();
            encoder.encode(value, new ProtobufEncoderContext(nested, this.objectEncoders, this.valueEncoders, this.fallbackEncoder));
            writeLengthDelimited(fieldNumber(field), nested.toByteArray());
        }
        return this;
    }

    @Override
    public EncoderContext add(EncodedFieldDescriptor field, long value) throws IOException {
        // zero is the default value of a field and is not written
        if (value != 0) {
            writeTag(fieldNumber(field), 0);
            writeVarint(value);
        }
        return this;
    }

    private static int fieldNumber(EncodedFieldDescriptor field) {
        for (Object property : field.properties.values()) {
            if (property instanceof Annotation) {
                try {
                    Object tag = ((Annotation) property).annotationType().getMethod("tag").invoke(property);
                    return ((Number) tag).intValue();
                } catch (ReflectiveOperationException | ClassCastException ignored) {
                    // not the protobuf property
                }
            }
        }
        throw new EncodingException("Field has no @Protobuf config: " + field.name);
    }

    private void writeLengthDelimited(int fieldNumber, byte[] bytes) throws IOException {
        writeTag(fieldNumber, 2);
        writeVarint(bytes.length);
        this.output.write(bytes);
    }

    private void writeTag(int fieldNumber, int wireType) throws IOException {
        writeVarint(((long) fieldNumber << 3) | wireType);
    }

    private void writeVarint(long value) throws IOException {
        while ((value & ~0x7fL) != 0) {
            this.output.write((int) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        this.output.write((int) value);
    }

    private void writeLittleEndian(long value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) {
            this.output.write((int) (value >>> (i * 8)));
        }
    }
}
