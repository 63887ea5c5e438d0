/*
 * Encodes objects according to a kind fixed at construction. Kinds 1, 3 and 5 expect a Map.Entry
 * as the object and an EncoderContext as the second argument, and every other kind rejects every
 * object. Three shared instances cover kinds 0, 1 and 2.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class MultiKindEncoder implements ObjectEncoder {
    public static final MultiKindEncoder ENCODER_KIND_0 = new MultiKindEncoder(0);
    public static final MultiKindEncoder ENCODER_KIND_1 = new MultiKindEncoder(1);
    public static final MultiKindEncoder ENCODER_KIND_2 = new MultiKindEncoder(2);
    public final int kind;

    public MultiKindEncoder(int kind) {
        this.kind = kind;
    }

    /**
     * obj is the value to encode and obj2 the context; each branch casts obj2 to EncoderContext,
     * so a context of another type throws ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch(this.kind) {
            // Kinds 0, 2 and 4, and any value outside 0 to 5, fail with an EncodingException that
            // names the object's canonical class; a null obj throws NullPointerException at
            // getClass.
            case 0:
                EncoderContext objectEncoderContext0 = (EncoderContext) obj2;
                DecisionEncoder registry = EncoderDefaults.FALLBACK;
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                // Kinds 1, 3 and 5 write the same key and value field descriptors (MapEntryFields).
                Map.Entry entry = (Map.Entry) obj;
                EncoderContext objectEncoderContext = (EncoderContext) obj2;
                // A non-Map.Entry object has already failed with ClassCastException; the key is
                // added before the value, each under its MapEntryFields descriptor.
                objectEncoderContext.add(MapEntryFields.KEY, entry.getKey());
                objectEncoderContext.add(MapEntryFields.VALUE, entry.getValue());
                return;
            case 2:
                EncoderContext objectEncoderContext2 = (EncoderContext) obj2;
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 3:
                Map.Entry entry2 = (Map.Entry) obj;
                EncoderContext objectEncoderContext3 = (EncoderContext) obj2;
                objectEncoderContext3.add(MapEntryFields.KEY, entry2.getKey());
                objectEncoderContext3.add(MapEntryFields.VALUE, entry2.getValue());
                return;
            case 4:
                EncoderContext objectEncoderContext4 = (EncoderContext) obj2;
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 5:
                Map.Entry entry3 = (Map.Entry) obj;
                EncoderContext objectEncoderContext5 = (EncoderContext) obj2;
                objectEncoderContext5.add(MapEntryFields.KEY, entry3.getKey());
                objectEncoderContext5.add(MapEntryFields.VALUE, entry3.getValue());
                return;
            default:
                EncoderContext objectEncoderContext6 = (EncoderContext) obj2;
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
