/*
 * Handles a message type's unknown fields, held in a zy3 with count a, tags b, values c and a
 * cached size d, plus an optional extension set zzb. It sizes, hashes, compares and merges them,
 * and creates instances from the default instance. It writes each unknown field as a group item
 * (start tag 11, type id as field 2, payload as field 3, end tag 12) and parses such items back
 * from a byte range.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Schema for a message type whose unknown fields are written as groups (tags 11 and 12) and
 * which may carry extensions.
 */
public final class ProtoMessageSchema implements bx3 {

    public final a61 messageSchema;

    /**
     * True when the default instance is a up3; b, c, d and g then also include the extension set
     * zzb.
     */
    public final boolean hasExtensions;

    public final uk3 defaultInstance;

    public ProtoMessageSchema(a61 messageSchema, uk3 defaultInstance) {
        this.messageSchema = messageSchema;
        this.hasExtensions = (defaultInstance instanceof up3);
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final void a(Object message) {
        // Turns off the unknown-field set's flag e, then calls d on the extension set.
        zy3 unknownFields = ((jq3) message).zzc;
        if (unknownFields.e) {
            unknownFields.e = false;
        }
        ((up3) message).zzb.d();
    }

    @Override
    public final int b(uk3 message) {
        zy3 unknownFields = ((jq3) message).zzc;
        int size = unknownFields.d;
        int i = 0;
        // The size is cached; -1 means it has not been computed yet.
        if (size == -1) {
            size = 0;
            // Each entry adds the group tag size twice (start and end), the type-id tag size plus
            // the type id's size, and the payload length combined by ul3.a with the field-3 tag
            // size.
            for (int index = 0; index < unknownFields.a; index++) {
                // Dropping the three wire-type bits gives the type id, so tag 42 gives 5.
                int fieldNumber = unknownFields.b[index] >>> 3;
                nm3 value = (nm3) unknownFields.c[index];
                int groupTagSize = dn3.a(8);
                int typeIdTagSize = dn3.a(16);
                int typeIdSize = dn3.a(fieldNumber) + typeIdTagSize;
                int messageTagSize = dn3.a(24);
                int length = value.e();
                size += groupTagSize + groupTagSize + typeIdSize + ul3.a(length, length, messageTagSize);
            }
            // Only the unknown-field part is cached; extension sizes are summed again on every
            // call.
            unknownFields.d = size;
        }
        if (hasExtensions) {
            mx3 ext = ((up3) message).zzb.a;
            int count = ext.U;
            int extensionSize = 0;
            for (; i < count; i++) {
                extensionSize += uo3.i(ext.c(i));
            }
            Iterator iterator = ext.a().iterator();
            while (iterator.hasNext()) {
                extensionSize += uo3.i((Map.Entry) iterator.next());
            }
            size += extensionSize;
        }
        return size;
    }

    @Override
    public final void c(Object target, Object source) {
        ix3.p(target, source);
        if (hasExtensions) {
            ix3.o(target, source);
        }
    }

    @Override
    public final int d(jq3 message) {
        // With extensions the result is extension hash + 53 × unknown-field hash; an unknown hash
        // of 2 and an extension hash of 7 give 113.
        int hash = message.zzc.hashCode();
        if (hasExtensions) {
            return ((up3) message).zzb.a.hashCode() + hash * 53;
        }
        return hash;
    }

    @Override
    public final Object e() {
        uk3 uk = defaultInstance;
        if (uk instanceof jq3) {
            return (jq3) ((jq3) uk).m(4, null);
        }
        mp3 builder = (mp3) ((jq3) uk).m(5, null);
        return builder.d();
    }

    @Override
    public final void f(Object message, qn3 writer) {
        Iterator iterator = ((up3) message).zzb.c();
        if (iterator.hasNext()) {
            ((yp3) ((Map.Entry) iterator.next()).getKey()).getClass();
            throw null;
        }
        zy3 unknownFields = ((jq3) message).zzc;
        // Each entry's tag is turned back into its type id, which is written as field 2 inside the
        // group.
        for (int i = 0; i < unknownFields.a; i++) {
            int fieldNumber = unknownFields.b[i] >>> 3;
            Object value = unknownFields.c[i];
            boolean isBytes = value instanceof nm3;
            dn3 output = (dn3) writer.m;
            if (isBytes) {
                nm3 bytes = (nm3) value;
                output.o(11);
                output.n(2, fieldNumber);
                output.e(3, bytes);
                output.o(12);
            } else {
                uk3 nestedMessage = (uk3) value;
                output.o(11);
                output.n(2, fieldNumber);
                // A message payload is framed by hand: tag 26 (3 << 3 | 2, field 3
                // length-delimited), then the size from c(), then the body written by l.
                output.o(26);
                jq3 jq = (jq3) nestedMessage;
                output.o(jq.c());
                jq.l(output);
                output.o(12);
            }
        }
    }

    @Override
    public final boolean g(jq3 first, jq3 second) {
        // Unknown fields are compared first; extensions are compared only when those match and
        // hasExtensions is set.
        if (!first.zzc.equals(second.zzc)) {
            return false;
        }
        if (hasExtensions) {
            return ((up3) first).zzb.equals(((up3) second).zzb);
        }
        return true;
    }

    @Override
    public final boolean h(Object message) {
        return ((up3) message).zzb.f();
    }

    @Override
    public final void i(Object message, byte[] data, int position, int limit, q93 state) throws tr3 {
        jq3 target = (jq3) message;
        zy3 unknownFields = target.zzc;
        // The set zy3.f is compared by identity, and a fresh zy3.b() replaces it, so parsed fields
        // go into this message's own set and not the shared static one.
        if (unknownFields == zy3.f) {
            unknownFields = zy3.b();
            target.zzc = unknownFields;
        }
        up3 extendable = (up3) message;
        uo3 extensions = extendable.zzb;
        // When flag b is set, the message is pointed at a clone of its extension set before
        // parsing.
        if (extensions.b) {
            extendable.zzb = extensions.clone();
        }

        while (position < limit) {
            // Reads the next tag into state.a and returns the position after it.
            position = hh3.h(data, position, state);
            int num = state.a;
            do3 extensionRegistryLite = (do3) state.e;
            uk3 extendingType = defaultInstance;

            if (num == 11) {
                // A group item: type id (field 2) and message bytes (field 3).
                int extTagOrSize = 0;
                nm3 itemData = null;

                // Field 2 with wire type 0 gives the type id and field 3 with wire type 2 gives
                // the payload in state.c; any other field, including those ids with another wire
                // type, is skipped unless it is end tag 12.
                while (position < limit) {
                    position = hh3.h(data, position, state);
                    int extNum = state.a;
                    int extFieldId = extNum >>> 3;
                    int extWire = extNum & 7;

                    if (extFieldId != 2) {
                        if (extFieldId == 3 && extWire == 2) {
                            position = hh3.a(data, position, state);
                            itemData = (nm3) state.c;
                            continue;
                        }
                    } else if (extWire == 0) {
                        position = hh3.h(data, position, state);
                        extTagOrSize = state.a;
                        cq3 extensionInfo = (cq3) extensionRegistryLite.a.get(new zn3(extendingType, extTagOrSize));
                        continue;
                    }

                    if (extNum == 12) {
                        // End of the group.
                        break;
                    }
                    // Skip the field if it was not recognized.
                    position = hh3.n(extNum, data, position, limit, state);
                }

                // An item with no payload is dropped; otherwise it is stored under type id << 3 |
                // 2, so id 5 becomes tag 42, and tag 2 when no id was read.
                if (itemData != null) {
                    // Keep the item as an unknown length-delimited field.
                    unknownFields.c(extTagOrSize << 3 | 2, itemData);
                }

            } else if ((num & 7) == 2) {
                zn3 key = new zn3(extendingType, num >>> 3);
                cq3 extensionInfo = (cq3) extensionRegistryLite.a.get(key);

                // Length-delimited fields outside groups go to hh3.g together with the
                // unknown-field set.
                position = hh3.g(num, data, position, limit, unknownFields, state);

            } else {
                // Skip fields that are not groups.
                position = hh3.n(num, data, position, limit, state);
            }
        }

        // Parsing succeeds only when the last field ends exactly at limit; any other end position
        // is reported through fs1.r.
        if (position == limit) {
            return;
        }
        fs1.r("Failed to parse the message.");
    }
}
