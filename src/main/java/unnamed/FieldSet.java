/*
 * Stores field values in a SmallSortedMap and computes and writes their tagged binary form. a
 * gives the byte count a field will need and e writes those bytes to a z84 stream, so the two
 * switches must stay in step case by case. d freezes the set once: it processes message values,
 * then wraps the map's inner maps as unmodifiable and sets b, after which further d calls do
 * nothing. Equality and hashing both delegate to the map.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class FieldSet {
    public boolean b;
    public final SmallSortedMap a;
    /**
     * Shared empty set, already frozen by its constructor.
     */
    public static final FieldSet c = new FieldSet(0);

    /**
     * Builds an already frozen set. The second d call returns at once because the first one set b.
     */
    public FieldSet(int unused) {
        this.a = new SmallSortedMap();
        d();
        d();
    }

    public static int a(FieldType fieldType, int number, Object value) {
        // The tag size comes from the field number shifted left three bits, so for number 1 the
        // value passed is 8.
        int size = z84.b(number << 3);
        if (fieldType == FieldType.GROUP) {
            q84 message = (q84) value;
            Charset charset = u94.a;
            // A group is bracketed by a start tag and an end tag, so the tag size is counted twice
            // before the switch adds the body.
            size += size;
        }
        bb4 javaType = bb4.INT;
        // Cases follow the FieldType ordinal. Fixed-width cases add 8, 4 or 1 payload bytes, and
        // their cast plus getClass call throws on a null or wrongly typed value.
        switch (fieldType.ordinal()) {
            case 0:
                ((Double) value).getClass();
                return size + 8;
            case 1:
                ((Float) value).getClass();
                return size + 4;
            case 2:
                return size + z84.c(((Long) value).longValue());
            case 3:
                return size + z84.c(((Long) value).longValue());
            case 4:
                return size + z84.c(((Integer) value).intValue());
            case 5:
                ((Long) value).getClass();
                return size + 8;
            case 6:
                ((Integer) value).getClass();
                return size + 4;
            case 7:
                ((Boolean) value).getClass();
                return size + 1;
            case 8:
                if (value instanceof DefaultColor) {
                    int length = ((DefaultColor) value).d();
                    // Text held as a DefaultColor counts its d() length plus the z84.b size of
                    // that length. A plain String goes through z84.a instead.
                    return size + z84.b(length) + length;
                }
                return size + z84.a((String) value);
            case 9:
                // Adds the body size with no length prefix, unlike case 10.
                return size + ((GeneratedMessageLite) (q84) value).j();
            case 10:
                int messageSize = ((GeneratedMessageLite) (q84) value).j();
                // Length-delimited message: a prefix holding the body size, then the body itself.
                return size + z84.b(messageSize) + messageSize;
            case 11:
                if (value instanceof DefaultColor) {
                    int length3 = ((DefaultColor) value).d();
                    return size + z84.b(length3) + length3;
                }
                byte[] bArr = (byte[]) value;
                int length = bArr.length;
                return size + z84.b(length) + length;
            case 12:
                return size + z84.b(((Integer) value).intValue());
            case 13:
                return size + z84.c(((Integer) value).intValue());
            case 14:
                ((Integer) value).getClass();
                return size + 4;
            case 15:
                ((Long) value).getClass();
                return size + 8;
            case 16:
                int intValue = ((Integer) value).intValue();
                // ZigZag mapping keeps small negatives short: -1 becomes 1, 1 becomes 2 and -2
                // becomes 3.
                return size + z84.b((intValue >> 31) ^ (intValue + intValue));
            case 17:
                long longValue = ((Long) value).longValue();
                // The same ZigZag mapping on 64 bits, with a shift of 63.
                return size + z84.c((longValue >> 63) ^ (longValue + longValue));
            default:
                gb0.j("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
    }

    /**
     * Writes the tag and then the payload, in the same case order that a uses. The size from a and
     * the bytes written here must agree, or readers of the length prefixes will misparse.
     */
    public static void e(z84 output, FieldType fieldType, int number, Object value) {
        if (fieldType == FieldType.GROUP) {
            q84 message = (q84) value;
            Charset charset = u94.a;
            // Brackets the body between a tag for the number with 3 and one with 4, and writes no
            // length prefix.
            output.n(number, 3);
            ((GeneratedMessageLite) message).h(output);
            output.n(number, 4);
            return;
        }
        // Every other type passes fieldType.a() as the second argument of the tag.
        output.n(number, fieldType.a());
        bb4 javaType = bb4.INT;
        switch (fieldType.ordinal()) {
            case 0:
                // Raw bit patterns keep every NaN payload exactly as stored.
                output.j(Double.doubleToRawLongBits(((Double) value).doubleValue()));
                return;
            case 1:
                output.h(Float.floatToRawIntBits(((Float) value).floatValue()));
                return;
            case 2:
                output.r(((Long) value).longValue());
                return;
            case 3:
                output.r(((Long) value).longValue());
                return;
            case 4:
                output.l(((Integer) value).intValue());
                return;
            case 5:
                output.j(((Long) value).longValue());
                return;
            case 6:
                output.h(((Integer) value).intValue());
                return;
            case 7:
                // A boolean goes out as one byte, 1 or 0, matching the size of 1 counted in a.
                output.d(((Boolean) value).booleanValue() ? (byte) 1 : (byte) 0);
                return;
            case 8:
                if (value instanceof DefaultColor) {
                    output.f((DefaultColor) value);
                    return;
                } else {
                    output.m((String) value);
                    return;
                }
            case 9:
                ((GeneratedMessageLite) (q84) value).h(output);
                return;
            case 10:
                GeneratedMessageLite generatedMessageLite = (GeneratedMessageLite) ((q84) value);
                // Writes the body size first, from the same j() that a counts, then the body.
                output.p(generatedMessageLite.j());
                generatedMessageLite.h(output);
                return;
            case 11:
                if (value instanceof DefaultColor) {
                    output.f((DefaultColor) value);
                    return;
                } else {
                    // A byte array gets a length prefix followed by all of its bytes.
                    output.p(((byte[]) value).length);
                    output.e((byte[]) value, ((byte[]) value).length);
                    return;
                }
            case 12:
                output.p(((Integer) value).intValue());
                return;
            case 13:
                output.l(((Integer) value).intValue());
                return;
            case 14:
                output.h(((Integer) value).intValue());
                return;
            case 15:
                output.j(((Long) value).longValue());
                return;
            case 16:
                int intValue = ((Integer) value).intValue();
                // Uses the same ZigZag mapping as a, so the counted size and the written bytes
                // match.
                output.p((intValue >> 31) ^ (intValue + intValue));
                return;
            case 17:
                long longValue = ((Long) value).longValue();
                output.r((longValue >> 63) ^ (longValue + longValue));
                return;
            default:
                return;
        }
    }

    public static boolean h(Map.Entry entry) {
        l94 key = (l94) entry.getKey();
        throw null;
    }

    public static final int i(Map.Entry entry) {
        l94 key = (l94) entry.getKey();
        entry.getValue();
        throw null;
    }

    public FieldSet() {
        this.a = new SmallSortedMap();
    }

    @Override
    public final FieldSet clone() {
        FieldSet copy = new FieldSet();
        SmallSortedMap fields = this.a;
        if (fields.W > 0) {
            ((l94) fields.c(0).m).getClass();
            throw null;
        }
        Iterator it = fields.a().iterator();
        if (!it.hasNext()) {
            return copy;
        }
        Map.Entry entry = (Map.Entry) it.next();
        l94 key = (l94) entry.getKey();
        entry.getValue();
        key.getClass();
        throw null;
    }

    /**
     * Returns the shared empty iterator when nothing is stored, and otherwise iterates the map's
     * entry set.
     */
    public final Iterator c() {
        return this.a.isEmpty() ? Collections.emptyIterator() : ((i9) this.a.entrySet()).iterator();
    }

    public final void d() {
        // Once b is set the set is frozen, and this returns immediately.
        if (this.b) {
            return;
        }
        SmallSortedMap fields = this.a;
        int size = fields.W;
        // Message values in positions 0 to fields.W - 1 are processed before the maps are wrapped.
        for (int i = 0; i < size; i++) {
            Object obj = fields.c(i).W;
            if (obj instanceof GeneratedMessageLite) {
                GeneratedMessageLite generatedMessageLite = (GeneratedMessageLite) obj;
                generatedMessageLite.getClass();
                ja4.c.a(generatedMessageLite.getClass()).e(generatedMessageLite);
                generatedMessageLite.c();
            }
        }
        if (!fields.Y) {
            for (int i2 = 0; i2 < fields.W; i2++) {
                ((l94) fields.c(i2).m).getClass();
            }
            Iterator it = fields.a().iterator();
            while (it.hasNext()) {
                ((l94) ((Map.Entry) it.next()).getKey()).getClass();
            }
        }
        // Wraps X and a0 only once and then sets Y, so later calls skip this step. Empty maps
        // become the shared empty map.
        if (!fields.Y) {
            fields.X = fields.X.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fields.X);
            fields.a0 = fields.a0.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fields.a0);
            fields.Y = true;
        }
        // Set last, so if a step above throws, b stays false and d can run again.
        this.b = true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldSet)) {
            return false;
        }
        // Two sets are equal when their maps are equal. hashCode uses the same map, which keeps
        // the pair consistent.
        return this.a.equals(((FieldSet) obj).a);
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }

    /**
     * Checks positions 0 to fields.W - 1 first and then the entries from fields.a(), stopping at
     * the first entry that h rejects. With no entries it returns true.
     */
    public final boolean f() {
        SmallSortedMap fields = this.a;
        int size = fields.W;
        for (int i = 0; i < size; i++) {
            if (!h(fields.c(i))) {
                return false;
            }
        }
        Iterator it = fields.a().iterator();
        do {
            if (!it.hasNext()) {
                return true;
            }
        } while (h((Map.Entry) it.next()));
        return false;
    }

    public final void g(Map.Entry entry) {
        l94 key = (l94) entry.getKey();
        entry.getValue();
        key.getClass();
        throw null;
    }
}
