/*
 * Holds one UI node: its ActionType kind, name, value, text, flags, decorations, tags and child
 * nodes, plus the NodeSource it came from and its WindowSnapshot. From these it derives string
 * keys, search terms gathered from child values, an AccessibilityIdentity and a full NodeRecord.
 * toDescriptor is the widest entry point: it calls buildSearchTerms, buildKey, buildFullKey (which
 * itself calls buildKey) and toKey, then packs the results with header fields into one NodeRecord.
 * parent and sibling are the only non-final fields, and no method here assigns them.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LayoutNode {
    public final WindowSnapshot entry;
    public final ActionType kind;
    public final String name;
    public final String value;
    public final String text;
    public final Boolean checked;
    public final boolean enabled;
    public final boolean selectable;
    public final List decorations;
    public final NodeSource header;
    public final List children;
    public LayoutNode parent;
    public LayoutNode sibling;
    public final List tags;
    public final String description;

    public LayoutNode(NodeSource header, WindowSnapshot rawNode, ActionType kind, String name, String value, List tags, String text, List children, Boolean bool, boolean z, boolean z2, List list, int i) {
        // Bits of the mask select the defaults for the decorations list and the selectable flag.
        List arrayList = list;
        // For example, i = 3072 sets both bits, giving an EmptyList of decorations and selectable
        // false. i = 0 keeps both passed values.
        if ((i & 2048) != 0) {
            arrayList = EmptyList.INSTANCE;
        }
        boolean z3 = (i & 1024) != 0 ? false : z2;
        this.header = header;
        this.entry = rawNode;
        this.kind = kind;
        this.name = name;
        this.value = value;
        this.tags = tags;
        this.text = text;
        this.children = children;
        this.checked = bool;
        this.enabled = z;
        this.selectable = z3;
        this.decorations = arrayList;
        String str = null;
        // A description is inferred only for ITEM nodes whose source is pressable, toggleable or
        // focused and whose name is non-empty; otherwise it stays null. name is dereferenced only
        // once the earlier tests pass.
        if (kind == ActionType.ITEM && (header.pressable || header.toggleable || header.focused) && !name.equals("")) {
            str = StopwordTable.inferType(value, null, header.resourceId);
        }
        this.description = str;
    }

    // Prefixes the string with its length; null becomes "-1:".
    public static final String encodeLength(String str) {
        // "abc" becomes "3:abc". The length prefix keeps joined keys unambiguous even when a value
        // itself contains "|".
        if (str != null) {
            return str.length() + ":" + str;
        }
        return "-1:";
    }

    /**
     * Builds the identity from the window id, kind, name, resource id, value and checked state.
     * The seventh argument is always null, and the header's primary text is passed only for LIST
     * nodes and is null for every other kind.
     */
    public final AccessibilityIdentity toKey() {
        int i = this.entry.id;
        NodeSource nodeInfoTree = this.header;
        String str = nodeInfoTree.resourceId;
        String str2 = nodeInfoTree.primaryText;
        ActionType kind = this.kind;
        ActionType actionType = ActionType.LIST;
        String str3 = null;
        String str4 = this.value;
        if (kind == actionType) {
            return new AccessibilityIdentity(i, kind, this.name, str, str4, this.checked, str3, str2);
        }
        str2 = null;
        return new AccessibilityIdentity(i, kind, this.name, str, str4, this.checked, str3, str2);
    }

    /**
     * Key layout is window id | bounds | name | a part that depends on the kind's ordinal,
     * followed by the checked value when it is non-null. Ordinal 0 encodes value and resource id,
     * 1 adds the header's checked flag, and 2 encodes primary text, resource id and value. Any
     * other ordinal calls Logger3.unreachable and returns null.
     */
    public final String buildKey() {
        String str = this.name;
        NodeSource nodeInfoTree = this.header;
        String str2 = nodeInfoTree.resourceId;
        int ordinal = this.kind.ordinal();
        String str3 = this.value;
        String str4;
        if (ordinal == 0) {
            str4 = Failures.concat3(encodeLength(str3), "|", encodeLength(str2));
        } else if (ordinal == 1) {
            str4 = encodeLength(str3) + "|" + encodeLength(str2) + "|" + nodeInfoTree.checked;
        } else if (ordinal == 2) {
            str4 = encodeLength(nodeInfoTree.primaryText) + "|" + encodeLength(str2) + "|" + encodeLength(str3);
        } else {
            Logger3.unreachable();
            return null;
        }
        int i = this.entry.id;
        IntRect intRect = nodeInfoTree.bounds;
        Boolean bool = this.checked;
        String str6 = "";
        // The checked value is appended straight after the kind part with no separator. For
        // example, id 7, name "n", ordinal 1, value "ab", no resource id, header unchecked and
        // checked TRUE give "7|<bounds>|n|2:ab|-1:|falsetrue".
        if (bool != null) {
            str6 = "" + bool.booleanValue();
        }
        return i + "|" + intRect + "|" + str + "|" + str4 + str6;
    }

    /**
     * Gathers non-empty search text: the node's value, the quoted text of an INPUT node and,
     * unless the node is a LIST, values taken from its children. The list is de-duplicated, joined
     * by CollectionUtils.joinToString and limited with ScreenDescriber.truncate(300, ...).
     */
    public final String buildSearchTerms() {
        ActionType actionType = ActionType.LIST;
        ActionType actionType2 = this.kind;
        ArrayList arrayList = new ArrayList();
        String str = this.value;
        if (str.length() > 0) {
            arrayList.add(str);
        }
        if (actionType2 == ActionType.INPUT) {
            String str2 = this.text;
            if (str2 != null) {
                arrayList.add("\"" + str2 + "\"");
            }
        }
        if (actionType2 != actionType) {
            Iterator it = this.children.iterator();
            while (it.hasNext()) {
                LayoutNode layoutNode = (LayoutNode) it.next();
                ActionType actionType3 = layoutNode.kind;
                String str3 = layoutNode.value;
                String str4 = layoutNode.name;
                // A LIST child contributes the non-empty values of its own children rather than
                // its own value.
                if (actionType3 == actionType) {
                    for (LayoutNode layoutNode2 : (List<LayoutNode>) layoutNode.children) {
                        if (layoutNode2.value.length() > 0) {
                            arrayList.add(layoutNode2.value);
                        }
                    }
                } else {
                    // Any other child is added only when its name is empty and its value is not.
                    if ((!str4.equals("") && !str4.equals("") && !str4.equals("") && !str4.equals("")) || str3.length() <= 0) {
                        continue;
                    }
                    arrayList.add(str3);
                }
            }
        }
        return ScreenDescriber.truncate(300, CollectionUtils.joinToString(CollectionUtils.distinct(arrayList), "", null, null, null, 62));
    }

    /**
     * Short key of the name and the value, with the value passed through ScreenDescriber.truncate
     * using the limit i.
     */
    public final String buildKeyWithLength(int i) {
        String truncatedValue = ScreenDescriber.truncate(i, this.value);
        return Failures.concat3(this.name, "|", truncatedValue);
    }

    /**
     * Extends buildKey with three parts: the length-prefixed node text, the length-prefixed
     * cleaned header text, and the tags joined by "|" through TransformFunction(15). A null text
     * or null cleaned header counts as empty and gives "0:", while text "hi" gives "2:hi".
     */
    public final String buildFullKey() {
        String headerText = ScreenDescriber.cleanText(this.header.text);
        if (headerText == null) {
            headerText = "";
        }
        String buildKey = buildKey();
        String str = this.text;
        String str2 = str == null ? "" : str;
        int length = str2.length();
        String str3 = str == null ? "" : str;
        int length2 = headerText.length();
        TransformFunction transformFunction = new TransformFunction(15);
        String joinedTags = CollectionUtils.joinToString(this.tags, "|", null, null, transformFunction, 30);
        return EncoderRegistry3.i(new StringBuilder().append(buildKey).append("|").append(length).append(":").append(str3).append("|").append(length2).append(":").append(headerText), "|", joinedTags);
    }

    /**
     * Packs everything into one NodeRecord, using i3 as the value limit: the value is truncated to
     * i3, and buildKey, buildFullKey, buildSearchTerms and toKey are all computed here. Each call
     * rebuilds these strings from scratch.
     */
    public final NodeRecord toDescriptor(int i, Integer num, Integer num2, String str, int i2, boolean z, int i3) {
        NodeSource nodeInfoTree = this.header;
        String str2 = nodeInfoTree.text;
        String headerText = ScreenDescriber.cleanText(str2);
        int i4 = this.entry.id;
        String str3 = this.entry.title;
        int i5 = nodeInfoTree.index;
        String str4 = this.value;
        String truncatedValue = ScreenDescriber.truncate(i3, str4);
        String buildSearchTerms = buildSearchTerms();
        IntRect intRect = nodeInfoTree.bounds;
        boolean z2 = nodeInfoTree.pressable;
        ActionType actionType = ActionType.INPUT;
        ActionType actionType2 = this.kind;
        boolean z3 = actionType2 == actionType;
        boolean z4 = nodeInfoTree.checked;
        boolean z5 = nodeInfoTree.focused;
        int i6 = nodeInfoTree.childCount;
        String str5 = nodeInfoTree.resourceId;
        String buildKey = buildKey();
        String buildFullKey = buildFullKey();
        // The untruncated value is kept only when it is longer than i3. With i3 = 5, "abcdefg" is
        // kept in full here beside its truncated copy, while "abc" leaves this null.
        String str6 = str4.length() > i3 ? str4 : null;
        // Header text is kept in full only past 300 characters; a copy truncated at 300 is always
        // passed when the text is non-null.
        String str7 = (headerText == null || headerText.length() <= 300) ? null : headerText;
        String sanitizedText = headerText != null ? ScreenDescriber.truncate(300, headerText) : null;
        // Node text is passed only for INPUT nodes whose header is not checked and which are not
        // enabled, with a password field passing "" instead. The later boolean is true only when
        // StopwordTable.containsAny finds nothing in the raw header text and inferType returns
        // null for it.
        return new NodeRecord(i, i4, str3, i5, this.kind, this.name, truncatedValue, buildSearchTerms, intRect, z2, z3, z4, this.enabled, z5, i6, this.selectable, str5, this.description, num, num2, buildKey, str, buildFullKey, sanitizedText, (!z3 || nodeInfoTree.checked || this.enabled) ? null : nodeInfoTree.password ? "" : this.text, z3 && nodeInfoTree.input, null, null, false, nodeInfoTree.enabled, (StopwordTable.containsAny(str2, null) || StopwordTable.inferType(null, str2, null) != null) ? false : true, str6, str7, null, null, toKey(), i2, z, 939524096, 12);
    }
}
