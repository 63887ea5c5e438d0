/*
 * A ValueEncoder whose behaviour is chosen by kind. Kinds 0, 2, 4 and any unknown kind reject the
 * value with an EncoderException naming its class. Kinds 1, 3 and 5 write a Map.Entry into the
 * EncodingContext as a key field and a value field. The three shared instances cover kinds 0 to 2;
 * kinds 3 to 5 come only from the public constructor.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class FallbackMapEncoder implements ValueEncoder {
    /**
     * FALLBACK and THROWING reject every value. KEY_VALUE_ENTRY writes entries using the
     * MapKeyDescriptor fields.
     */
    public static final FallbackMapEncoder FALLBACK = new FallbackMapEncoder(0);
    public static final FallbackMapEncoder KEY_VALUE_ENTRY = new FallbackMapEncoder(1);
    public static final FallbackMapEncoder THROWING = new FallbackMapEncoder(2);
    public final int kind;

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 0: {
                EncodingContext encodingContext = (EncodingContext) obj2;
                DefaultValueEncoder defaultValueEncoder = EncoderDefaults.VALUE_ENCODER;
                // For example, a java.lang.Thread gives "Couldn't find encoder for type
                // java.lang.Thread". A class with no canonical name puts "null" there, in this
                // branch and in the concat branches. A null value fails earlier, at getClass.
                throw new EncoderException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            }
            case 1: {
                Map.Entry entry = (Map.Entry) obj;
                EncodingContext encodingContext = (EncodingContext) obj2;
                // The key is added before the value. Kinds 1, 3 and 5 differ only in which
                // descriptor class supplies the two fields.
                encodingContext.add(MapKeyDescriptor.KEY, entry.getKey());
                encodingContext.add(MapKeyDescriptor.VALUE, entry.getValue());
                return;
            }
            case 2: {
                EncodingContext encodingContext = (EncodingContext) obj2;
                throw new EncoderException("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
            }
            case 3: {
                Map.Entry entry2 = (Map.Entry) obj;
                EncodingContext encodingContext2 = (EncodingContext) obj2;
                encodingContext2.add(MapValueDescriptor.KEY, entry2.getKey());
                encodingContext2.add(MapValueDescriptor.VALUE, entry2.getValue());
                return;
            }
            case 4: {
                EncodingContext encodingContext = (EncodingContext) obj2;
                throw new EncoderException("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
            }
            case 5: {
                Map.Entry entry3 = (Map.Entry) obj;
                EncodingContext encodingContext3 = (EncodingContext) obj2;
                encodingContext3.add(MapEntryDescriptor.KEY, entry3.getKey());
                encodingContext3.add(MapEntryDescriptor.VALUE, entry3.getValue());
                return;
            }
            // Any kind outside 0 to 5 ends here and rejects the value like kinds 0, 2 and 4.
            default: {
                EncodingContext encodingContext = (EncodingContext) obj2;
                throw new EncoderException("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
            }
        }
    }

    public FallbackMapEncoder(int i) {
        this.kind = i;
    }
}
