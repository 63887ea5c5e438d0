/*
 * Converts a node-tree snapshot to and from a compact JSON byte form under hard size caps,
 * returning null whenever a limit or format rule is broken instead of throwing. Encoding builds a
 * deduplicated string table and writes each node as an 11-item row that refers to strings by
 * index, followed by the node ordering. Decoding validates every field of that layout, feeds the
 * nodes into a TreeBuilder, and restores the ordering through its values map. encodePrefix lets a
 * caller set an ordering on a builder and encode the result in one step.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CollectionUtils;
import unnamed.CollectionUtils;
import unnamed.Equality;
import unnamed.JsonCodec;
import unnamed.ListFactory;
import unnamed.NodeBounds;
import unnamed.NodeEntry;
import unnamed.NodeRecord;
import unnamed.NodeSnapshot;
import unnamed.NumberProgression;
import unnamed.NumberRange;
import unnamed.NumberRangeIterator;
import unnamed.Charsets;
import unnamed.TreeBuilder;

public final class BackgroundReadObservation {
    /**
     * Upper bound on the encoded byte length and on the summed character length of distinct
     * strings; decode also refuses input bytes above it.
     */
    private static final int MAX_BYTES = 65536;

    private static final int MAX_NODES = 600;

    public static final BackgroundReadObservation INSTANCE = new BackgroundReadObservation();

    private BackgroundReadObservation() {
    }

    // Returns the value as an int only if it is a Long inside the int range.
    private static final Integer decodeInt(Object value) {
        // Only a Long qualifies; the decoded version is likewise compared against 1L. Example: 5L
        // gives 5, 2147483648L gives null, and Integer 5 gives null.
        Long longValue = value instanceof Long ? (Long) value : null;
        if (longValue != null) {
            long number = longValue;
            if (-2147483648L <= number && number < 2147483648L) {
                return (int) number;
            }
        }
        return null;
    }

    private final byte[] encodeChecked(NodeSnapshot snapshot) throws CharacterCodingException {
        ArrayList nodes = snapshot.nodes;
        Map partial = snapshot.partial;
        // The node list and the partial map must each hold at most 600 entries, or null is
        // returned before any work.
        if (nodes.size() <= 600 && partial.size() <= 600) {
            // Any single string longer than 4096 characters makes the snapshot unencodable.
            for (Object element : nodes) {
                NodeRecord record = ((NodeEntry) element).record;
                List fields = ListFactory.listOf(new String[]{record.className, record.label, record.viewId});
                for (Object field : fields) {
                    String text = (String) field;
                    if (text != null && text.length() > 4096) {
                        return null;
                    }
                }
            }

            // Insertion order makes each string's index equal its position in keySet, which is
            // written out as the string table.
            LinkedHashMap<String, Integer> strings = new LinkedHashMap<>();
            ArrayList encodedNodes = new ArrayList<>(CollectionUtils.sizeOrDefault(nodes));
            for (Object element : nodes) {
                NodeEntry entry = (NodeEntry) element;
                NodeRecord record = entry.record;
                NodeBounds bounds = record.bounds;
                // Row layout by index: 0 parent, 1 flags, 2 to 4 string indexes of className,
                // label and viewId, 5 to 8 left, top, right, bottom, 9 hidden, 10 visible. decode
                // reads exactly these positions.
                encodedNodes.add(ListFactory.listOf(new Object[]{entry.parent, record.flags,
                        encodeString(strings, record.className), encodeString(strings, record.label),
                        encodeString(strings, record.viewId), bounds.left, bounds.top, bounds.right,
                        bounds.bottom, entry.hidden, entry.visible}));
            }

            // Counts the characters of distinct strings only, as a cheap precheck; the real byte
            // limit is checked after encoding.
            long approximateSize = 0L;
            for (String text : strings.keySet()) {
                approximateSize += (long) text.length();
            }

            if (approximateSize <= 65536L) {
                // Walks partial keys 1 through partial.size() inclusive. A gap such as keys 1, 2,
                // 4 returns null, so partial must be keyed densely from 1. An empty partial gives
                // an empty order.
                NumberProgression positions = new NumberRange(1, partial.size(), 1);
                ArrayList<Integer> order = new ArrayList<>(CollectionUtils.sizeOrDefault(positions));
                NumberRangeIterator iterator = (NumberRangeIterator) positions.iterator();
                while (iterator.hasMore) {
                    Integer index = (Integer) partial.get(iterator.nextInt());
                    if (index == null) {
                        return null;
                    }
                    order.add(index);
                }

                // Root array: [1, string table, node rows, ordered node indexes].
                Set<String> keys = strings.keySet();
                List root = ListFactory.listOf(new Object[]{1, CollectionUtils.toList(keys), encodedNodes, order});
                String text = JsonCodec.encode(root);
                CharsetEncoder encoder = Charsets.DEFAULT.newEncoder();
                // REPORT makes unrepresentable characters throw CharacterCodingException, which
                // encode turns into null instead of writing replacement bytes.
                CodingErrorAction action = CodingErrorAction.REPORT;
                ByteBuffer buffer = encoder.onMalformedInput(action).onUnmappableCharacter(action)
                        .encode(CharBuffer.wrap(text));
                // The limit applies to the encoded bytes, matching the input size decode accepts.
                if (buffer.remaining() > 65536) {
                    return null;
                }
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                return bytes;
            }
        }
        return null;
    }

    // Returns the string's index in the table, adding it if new; -1 stands for null.
    private static final int encodeString(LinkedHashMap<String, Integer> strings, String text) {
        if (text != null) {
            Integer index = strings.get(text);
            if (index == null) {
                // Example: className "A", label "B" and viewId "A" store indexes 0, 1 and 0.
                index = strings.size();
                strings.put(text, index);
            }
            return index;
        }
        return -1;
    }

    public final NodeSnapshot decode(Object value, int nodeCount) {
        try {
            byte[] bytes = value instanceof byte[] ? (byte[]) value : null;
            // nodeCount is the required length of the order list, 0 to 600. Any other count, or
            // input that is not a byte array, returns null.
            if (bytes != null && bytes.length <= 65536 && nodeCount >= 0 && nodeCount < 601) {
                CharsetDecoder decoder = Charsets.DEFAULT.newDecoder();
                CodingErrorAction action = CodingErrorAction.REPORT;
                String text = decoder.onMalformedInput(action).onUnmappableCharacter(action)
                        .decode(ByteBuffer.wrap(bytes)).toString();
                Serializable parsed = JsonCodec.decode(4, text);
                List root = parsed instanceof List ? (List) parsed : null;
                // The root must have exactly four items and start with version 1; whole numbers
                // arrive as Long, so the comparison uses 1L.
                if (root != null && root.size() == 4 && Equality.areEqual(root.get(0), 1L)) {
                    Object stringsValue = root.get(1);
                    List strings = stringsValue instanceof List ? (List) stringsValue : null;
                    // 1800 equals three strings for each of 600 nodes. Every entry must be a
                    // String of at most 4096 characters.
                    if (strings != null && strings.size() <= 1800) {
                        for (Object element : strings) {
                            if (!(element instanceof String) || ((String) element).length() > 4096) {
                                return null;
                            }
                        }
                        Object nodesValue = root.get(2);
                        List nodes = nodesValue instanceof List ? (List) nodesValue : null;
                        if (nodes != null) {
                            Object orderValue = root.get(3);
                            List order = orderValue instanceof List ? (List) orderValue : null;
                            // order must have exactly nodeCount entries, so a wrong count yields
                            // null even for a well-formed payload.
                            if (order != null && nodes.size() <= 600 && order.size() == nodeCount) {
                                TreeBuilder builder = new TreeBuilder();
                                // index is the position of the row being read, which is why a
                                // parent must lie below it.
                                int index = 0;
                                for (Object nodeValue : nodes) {
                                    List node = nodeValue instanceof List ? (List) nodeValue : null;
                                    if (node == null || node.size() != 11) {
                                        return null;
                                    }
                                    // A parent must precede its child; -1 marks a root.
                                    Integer parentValue = decodeInt(node.get(0));
                                    // Example: row 0 may only have parent -1, while row 3 may name
                                    // -1 through 2.
                                    if (parentValue == null || parentValue < -1 || parentValue >= index) {
                                        return null;
                                    }
                                    int parent = parentValue;
                                    Integer flagsValue = decodeInt(node.get(1));
                                    if (flagsValue == null) {
                                        return null;
                                    }
                                    int flags = flagsValue;

                                    NumberProgression stringSlots = new NumberRange(2, 4, 1);
                                    ArrayList<Integer> stringIndexes =
                                            new ArrayList<>(CollectionUtils.sizeOrDefault(stringSlots));
                                    NumberRangeIterator slots = (NumberRangeIterator) stringSlots.iterator();
                                    while (slots.hasMore) {
                                        Integer stringIndex = decodeInt(node.get(slots.nextInt()));
                                        // Each string slot may be -1 or a valid table index.
                                        if (stringIndex == null || stringIndex < -1
                                                || stringIndex >= strings.size()) {
                                            return null;
                                        }
                                        stringIndexes.add(stringIndex);
                                    }
                                    // Only the label slot must be present; className and viewId
                                    // may be -1.
                                    if (stringIndexes.get(1).intValue() < 0) {
                                        return null;
                                    }

                                    NumberProgression boundsSlots = new NumberRange(5, 8, 1);
                                    ArrayList<Integer> boundsValues =
                                            new ArrayList<>(CollectionUtils.sizeOrDefault(boundsSlots));
                                    NumberRangeIterator boundsIterator = (NumberRangeIterator) boundsSlots.iterator();
                                    while (boundsIterator.hasMore) {
                                        Integer coordinate = decodeInt(node.get(boundsIterator.nextInt()));
                                        if (coordinate == null) {
                                            return null;
                                        }
                                        boundsValues.add(coordinate);
                                    }

                                    Object hiddenValue = node.get(9);
                                    Boolean hidden = hiddenValue instanceof Boolean ? (Boolean) hiddenValue : null;
                                    if (hidden == null) {
                                        return null;
                                    }
                                    Object visibleValue = node.get(10);
                                    Boolean visible = visibleValue instanceof Boolean ? (Boolean) visibleValue : null;
                                    if (visible == null) {
                                        return null;
                                    }

                                    // Anything the lookup yields that is not a String, including
                                    // for index -1, becomes a null className or viewId.
                                    Object classNameValue =
                                            CollectionUtils.getOrNull(stringIndexes.get(0).intValue(), strings);
                                    String className = classNameValue instanceof String ? (String) classNameValue : null;
                                    NodeBounds bounds = new NodeBounds(boundsValues.get(0).intValue(),
                                            boundsValues.get(1).intValue(), boundsValues.get(2).intValue(),
                                            boundsValues.get(3).intValue());
                                    // A direct get works here because the label index was checked
                                    // to be non-negative and inside the table.
                                    String label = (String) strings.get(stringIndexes.get(1).intValue());
                                    Object viewIdValue = CollectionUtils.getOrNull(stringIndexes.get(2).intValue(), strings);
                                    String viewId = viewIdValue instanceof String ? (String) viewIdValue : null;
                                    // addNode returns the new node's id. Rows whose visible flag
                                    // is false are also passed to builder.append.
                                    int added = builder.addNode(new NodeRecord(flags, bounds, className, label, viewId),
                                            parent, hidden.booleanValue());
                                    if (!visible.booleanValue()) {
                                        builder.append(added);
                                    }
                                    index++;
                                }

                                ArrayList<Integer> positions = new ArrayList<>(CollectionUtils.sizeOrDefault(order));
                                for (Object element : order) {
                                    Integer position = decodeInt(element);
                                    // Each order entry must be a row position from 0 to
                                    // nodes.size() - 1.
                                    if (position == null || position < 0 || position >= nodes.size()) {
                                        return null;
                                    }
                                    positions.add(position);
                                }
                                // Every node may appear at most once in the order.
                                if (CollectionUtils.toList(CollectionUtils.toMutableSet(positions)).size()
                                        != positions.size()) {
                                    return null;
                                }
                                // Positions are stored under keys 1 to n, the same 1-based keys
                                // encodeChecked reads from partial.
                                int slot = 0;
                                for (Integer position : positions) {
                                    int next = slot + 1;
                                    if (slot < 0) {
                                        ListFactory.throwIndexOverflow();
                                        throw null;
                                    }
                                    builder.values.put(next, position.intValue());
                                    slot = next;
                                }
                                return builder.build();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception, including malformed bytes from the strict decoder or a parse failure,
        // also ends here as null.
        return null;
    }

    /**
     * Wraps encodeChecked so coding errors and any other exception become null, like every other
     * rejection.
     */
    public final byte[] encode(NodeSnapshot snapshot) {
        try {
            return encodeChecked(snapshot);
        } catch (Exception e) {
            return null;
        }
    }

    // The first nodeCount indexes keep their positions; the rest are appended.
    public final byte[] encodePrefix(TreeBuilder builder, List<Integer> indexes, int nodeCount) {
        // nodeCount may range from 0 to indexes.size(). Outside that, or with any negative index,
        // the result is null and the builder is untouched.
        if (nodeCount >= 0 && nodeCount <= indexes.size()) {
            for (Integer index : indexes) {
                if (index.intValue() < 0) {
                    return null;
                }
            }
            // Example: indexes [4, 7, 9] with nodeCount 2 put 4 under key 1 and 7 under key 2,
            // then append 9.
            int position = 0;
            for (Integer index : indexes) {
                int next = position + 1;
                int value = index.intValue();
                if (position < nodeCount) {
                    builder.values.put(next, value);
                } else {
                    builder.append(value);
                }
                position = next;
            }
            // The result still passes every encode limit, so it can be null even after the builder
            // was changed.
            return encode(builder.build());
        }
        return null;
    }
}
