/*
 * Turns the accessibility-style node trees of a set of window snapshots into a numbered,
 * line-based text description of the screen, plus per-item descriptors and per-node state keys.
 * describeScreen first calls registerNode on every node so each one gets an id. It then converts
 * each rooted window through nodesFor, which branches into inputNode, listNode or itemNodes;
 * itemNodes uses collectChildren to gather nested texts and actionable descendants. The resulting
 * LayoutNode trees are grouped into popup sections or top, middle and bottom bands, and
 * appendLayout packs them into line entries. Those entries are cut to a character budget, numbered
 * in order, rendered under a header line, and matched back to the registered ids. describe formats
 * a single item line, while buildEntries, flattenEntries and lookupEntry build and search a flat
 * index of the same layout nodes.
 */
package unnamed;

import kotlin.text.CharsKt;

import kotlin.ranges.IntRange;

import kotlin.collections.IntIterator;

import kotlin.collections.EmptyList;

import kotlin.collections.CollectionsKt;

import kotlin.sequences.FilteringSequence;

import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member shown is static: shared patterns and helper functions, with no instance state.
 */
public abstract class ScreenDescriber {

    /**
     * Matches a value that starts like a role label, for example "按钮 …", "标题（…" or a bare "图片", or
     * that starts with "输入框(". describe quotes such values so they cannot be read as a type.
     */
    public static final RegexPattern ROLE_PREFIX =
            new RegexPattern(
                    "^(?:输入框\\(|(?:输入框|列表|按钮|开关|勾选框|单选|滑块|下拉框|链接|标签|文本|标题|图片)(?: |（|$))"
            );

    public static final RegexPattern COORD_SUFFIX =
            new RegexPattern(" @-?\\d+,-?\\d+$");

    public static final RegexPattern WHITESPACE =
            new RegexPattern("\\s+");

    /**
     * Zero-width and direction-mark characters (U+200B to U+200F, U+2060, U+FEFF). cleanOrNull
     * deletes them before it collapses whitespace, so text that is only such characters cleans to
     * null.
     */
    public static final RegexPattern ZERO_WIDTH =
            new RegexPattern("[\\u200B-\\u200F\\u2060\\uFEFF]");

    /**
     * Builds the entry for an actionable node, meaning a toggleable, pressable or checkbox node.
     * Plain descendant texts become candidate names, and actionable, input and list descendants
     * become child nodes. The result is one ITEM node, or, when the node is an unnamed wrapper
     * with children and no check state, those children returned in its place.
     */
    public static List itemNodes(NodeSource node, WindowSnapshot entry, String parentClass) {
        ArrayList texts = new ArrayList();
        ArrayList textNodes = new ArrayList();
        ArrayList childNodes = new ArrayList();
        // Fills three lists in one walk. texts and textNodes stay parallel, one cleaned text per
        // contributing node.
        collectChildren(childNodes, entry, texts, textNodes, node);
        Float rangeValue = node.rangeValue;
        // checkNode is the node whose on flag becomes this item's checked state. It starts as the
        // node itself only when the node is a checkbox.
        NodeSource checkNode = node.checkbox ? node : null;
        ArrayList checkables = new ArrayList();
        // Collects direct child items that are bare checkboxes: checkbox set, not toggleable, and
        // without children of their own.
        for (Object o : childNodes) {
            LayoutNode child = (LayoutNode) o;
            if (child.kind == ActionType.ITEM) {
                NodeSource header = child.header;
                if (header.checkbox && !header.toggleable && child.children.isEmpty()) {
                    checkables.add(child);
                }
            }
        }
        String typeName;
        // Exactly one bare checkbox is merged into this item. It is removed from the children and
        // supplies the check state (unless the node is already a checkbox), its type and its value
        // text. With zero or several candidates nothing is merged and they all stay separate
        // children.
        if (checkables.size() == 1) {
            LayoutNode checkable = (LayoutNode) checkables.get(0);
            childNodes.remove(checkable);
            if (checkNode == null) {
                checkNode = checkable.header;
            }
            typeName = checkable.name;
            String checkableValue = checkable.value;
            // The checkbox text and its decorations are added together, and only when the text is
            // non-empty and new, so texts and textNodes still line up.
            if (checkableValue.length() > 0 && !texts.contains(checkableValue)) {
                texts.add(checkableValue);
                ArrayAppender.appendAll(textNodes, checkable.decorations);
            }
        } else {
            typeName = null;
        }
        // The node's own text wins over its hint. Both are cleaned, so whitespace-only values
        // count as missing.
        String ownText = cleanText(node.text);
        if (ownText == null) {
            ownText = cleanText(node.hint);
        }
        // otherTexts is read only when ownText is null. In that case the filter removes nothing,
        // so it holds the distinct collected texts.
        Iterable distinctTexts = CollectionUtils.asIterable(CollectionUtils.distinctList(texts));
        ArrayList otherTexts = new ArrayList();
        for (Object o : distinctTexts) {
            if (!Objects2.equalsSafe((String) o, ownText)) {
                otherTexts.add(o);
            }
        }
        String name;
        if (ownText == null) {
            // Joins the descendant texts with " · ", so texts "Wi-Fi" and "On" give "Wi-Fi · On".
            // An empty join becomes null and falls back to the cleaned primaryText.
            name = CollectionUtils.joinToString(otherTexts, " · ", null, null, null, 62);
            if (name.length() == 0) {
                name = null;
            }
            if (name == null) {
                name = cleanText(node.primaryText);
            }
        } else {
            name = ownText;
        }
        // An unnamed node with child nodes and no check state dissolves: its children are returned
        // in place of an item for it.
        if (name == null && !childNodes.isEmpty() && checkNode == null) {
            return childNodes;
        }
        // Last resort name from the resource id. It takes the text after ":id/" and then after the
        // last '/', with the id itself as the fallback, so "com.app:id/send_btn" gives "send_btn".
        // A blank result stays null.
        if (name == null) {
            String resourceId = node.resourceId;
            if (resourceId != null) {
                String after = StringUtils.substringAfter(resourceId, ":id/", resourceId);
                String last = StringUtils.substringAfterLast(after, '/', after);
                name = StringUtils.isBlank(last) ? null : last;
            }
        }
        String kindStr = kindOf(node, ownText != null, parentClass);
        // The merged checkbox's type replaces kindOf's answer only when that answer is generic
        // ("", 按钮 or 勾选框). A specific kind such as 开关 or 滑块 is kept.
        String type = typeName == null || !(kindStr.equals("") || kindStr.equals("按钮") || kindStr.equals("勾选框")) ? kindStr : typeName;
        // With neither name nor type the line would show only a number, so the item falls back to
        // being typed 按钮.
        if (name == null && type.length() == 0) {
            type = "按钮";
        }
        ArrayList states = new ArrayList();
        // The wording of the check state depends on type: 开 or 关 for switches, ✓ or 空 for
        // checkboxes and radios. Other types get 已勾选 only when on and nothing when off.
        if (checkNode != null) {
            boolean on = checkNode.on;
            if (type.equals("开关")) {
                states.add(on ? "开" : "关");
            } else if (type.equals("勾选框") || type.equals("单选")) {
                states.add(on ? "✓" : "空");
            } else if (on) {
                states.add("已勾选");
            }
        }
        // checked is a separate flag from checkNode.on. It adds 已选 whether or not a check state
        // was already added.
        if (node.checked) {
            states.add("已选");
        }
        // A slider shows its max only when the max is in (0, 1000] and is not 100. Value 3 with
        // max 5 gives "3/5", while value 40 with max 100 gives just "40".
        if (type.equals("滑块") && rangeValue != null) {
            Float rangeMax = node.rangeMax;
            states.add(rangeMax != null && rangeMax.floatValue() > 0.0f && rangeMax.floatValue() <= 1000.0f && rangeMax.floatValue() != 100.0f ? HashUtils.join(formatNumber(rangeValue.floatValue()), "/", formatNumber(rangeMax.floatValue())) : String.valueOf(formatNumber(rangeValue.floatValue())));
        }
        String tooltip = cleanText(node.tooltip);
        // A tooltip becomes a state only for non-check types, only when it is 10 characters or
        // shorter, and only when it does not repeat the name or an existing state.
        if (tooltip != null && !type.equals("开关") && !type.equals("勾选框") && !type.equals("单选") && tooltip.length() <= 10 && !tooltip.equals(name) && !states.contains(tooltip)) {
            states.add(tooltip);
        }
        if (!node.enabled) {
            states.add("不可用");
        }
        // Decorations record which extra nodes fed this line. They are the text nodes used for the
        // name, but only when the name did not come from the node's own text, plus checkNode when
        // it is a different node.
        List decorations = CollectionUtils.concat(ownText != null ? (Collection) EmptyList.INSTANCE : textNodes, ListFactory.singletonList(checkNode == node ? null : checkNode));
        // When only a check state is present the name can still be null here, and it is stored as
        // "".
        return ListFactory.listOf(new LayoutNode(node, entry, ActionType.ITEM, type, name == null ? "" : name, states, null, childNodes, checkNode != null ? Boolean.valueOf(checkNode.on) : null, false, false, decorations, 1024));
    }

    /**
     * Walks node's descendants depth-first in child order, appending results to out. Input
     * children and non-empty lists become their own entries and are not descended. Actionable
     * children go to itemNodes with this node's class as parentClass, and their inner texts stay
     * with them. Any other child contributes its cleaned text or hint to texts and textNodes and
     * is then walked itself.
     */
    public static final void collectChildren(ArrayList out, WindowSnapshot entry, ArrayList texts, ArrayList textNodes, NodeSource node) {
        for (NodeSource child : (List<NodeSource>) node.children) {
            if (child.input) {
                out.add(inputNode(child, entry));
            } else if (child.list && !child.children.isEmpty() && !child.input) {
                out.add(listNode(child, entry));
            } else {
                if (child.toggleable || child.pressable || child.checkbox) {
                    ArrayAppender.appendAll(out, itemNodes(child, entry, node.className));
                } else {
                    String cleanText = cleanText(child.text);
                    if (cleanText == null) {
                        cleanText = cleanText(child.hint);
                    }
                    if (cleanText != null) {
                        texts.add(cleanText);
                        textNodes.add(child);
                    }
                    collectChildren(out, entry, texts, textNodes, child);
                }
            }
        }
    }

    public static String describe(LayoutNode item, int number, boolean withPosition, boolean continued, int maxValueLen) {
        StringBuilder builder = new StringBuilder();
        ActionType kind = item.kind;
        Collection tags = item.tags;
        IntRect bounds = item.header.bounds;
        String text = item.text;
        String nameVal = item.name;

        if (kind == ActionType.LIST) {
            builder.append("列表 [").append(number).append(']');
        } else {
            if (continued) {
                builder.append('+');
            }
            if (item.description != null) {
                builder.append('⚠');
            }
            builder.append('[').append(number).append(']');
            if (nameVal.length() > 0) {
                builder.append(' ').append(nameVal);
            }
        }
        // This space is written even for an empty value. An empty value is never plain, so it goes
        // through JSON encoding.
        builder.append(' ');
        String value = truncate(maxValueLen, item.value);
        // Values that could be mistaken for markup are written as quoted JSON strings.
        boolean plain = value.length() != 0 && !value.equals("(无文字)") && !ROLE_PREFIX.matches(value) && value.equals(StringUtils.trim(value).toString()) && !StringUtils.contains(value, "  ", false) && !StringUtils.contains(value, " · ", false) && !StringUtils.endsWith(value, " ·", false) && !StringUtils.contains(value, " = ", false) && !StringUtils.endsWith(value, " =", false) && !COORD_SUFFIX.matches(value);
        // A character scan also forces quoting for double quotes, backslashes, control characters,
        // and any whitespace other than an ordinary space.
        if (plain) {
            for (int index = 0; index < value.length(); index++) {
                char ch = value.charAt(index);
                if (ch == '"' || ch == '\\' || ch < ' ' || ch != ' ' && CharsKt.isWhitespace(ch)) {
                    plain = false;
                    break;
                }
            }
        }
        if (!plain) {
            value = StringUtils.replace(JsonCodec.encode(value), "  ", " \\u0020");
        }
        builder.append(value);
        // Input items add their typed text after " = ", truncated to the same limit and always
        // JSON-encoded, even when it is short and simple.
        if (item.kind == ActionType.INPUT && text != null) {
            builder.append(" = ").append(JsonCodec.encode(truncate(maxValueLen, text)));
        }
        if (!tags.isEmpty()) {
            builder.append(" · ").append(CollectionUtils.joinToString(tags, " · ", null, null, null, 62));
        }
        if (withPosition) {
            // The x centre is computed here with integer division, so left 100 and right 301 give
            // 200. The y centre comes from bounds.centerY().
            builder.append(" @").append((bounds.left + bounds.right) / 2).append(',').append(bounds.centerY());
        }
        return builder.toString();
    }

    /**
     * Returns null for null or blank input. Otherwise it strips zero-width characters, collapses
     * whitespace, trims, and then passes the result through TextNormalizer.
     */
    public static String cleanText(String s) {
        String cleaned = cleanOrNull(s);
        return cleaned != null ? TextNormalizer.normalize(cleaned) : null;
    }

    /**
     * Strings longer than max keep max - 1 characters plus "…", giving max characters in all. For
     * example, max 5 turns "abcdefg" into "abcd…".
     */
    public static String truncate(int max, String s) {
        if (s.length() <= max) {
            return s;
        }
        int end = max - 1;
        // When the cut would fall between a high and a low surrogate, it moves back one more
        // character so no half pair is left. The end > 0 test runs first and avoids reading index
        // -1 when max is 1.
        if (end > 0 && Character.isHighSurrogate(s.charAt(max - 2)) && Character.isLowSurrogate(s.charAt(end))) {
            end--;
        }
        return StringUtils.take(end, s).concat("…");
    }

    /**
     * Counts the nodes in the subtree that have non-blank text or, failing that, a non-blank hint.
     * It uses the same rule as the count registerNode returns.
     */
    public static int countNodes(NodeSource node) {
        int own;
        String text = node.text;
        if (text == null || StringUtils.isBlank(text)) {
            String hint = node.hint;
            own = (hint == null || StringUtils.isBlank(hint)) ? 0 : 1;
        } else {
            own = 1;
        }
        int total = 0;
        for (NodeSource child : (List<NodeSource>) node.children) {
            total += countNodes(child);
        }
        return own + total;
    }

    /**
     * Turns a list of layout nodes into line entries appended to out, and sets each node's parent
     * and sibling links, which describeScreen later turns into numbers. A list gets its own line,
     * and its children follow at indent + 2 with the list as parent. Other items are packed
     * greedily into rows. The children of a row item follow at indent + 4, keeping the outer
     * parent and using the row item as sibling.
     */
    public static void appendLayout(List items, int indent, ArrayList out, boolean bottom, LayoutNode parent, LayoutNode sibling) {
        int index = 0;
        while (index < items.size()) {
            LayoutNode item = (LayoutNode) items.get(index);
            item.parent = parent;
            item.sibling = sibling;
            if (item.kind == ActionType.LIST) {
                out.add(new TextNode(indent, bottom, item, 1));
                appendLayout(item.children, indent + 2, out, bottom, item, null);
                index++;
                continue;
            }
            ArrayList row = ListFactory.mutableListOf(new LayoutNode[]{item});
            // Row width is estimated with a placeholder number 99, a 60-character value limit and
            // no position, not with the real numbering.
            int length = describe(item, 99, false, false, 60).length();
            // Short items of the same type lying side by side share one line.
            while (true) {
                index++;
                if (index >= items.size()) {
                    break;
                }
                LayoutNode last = (LayoutNode) CollectionUtils.last(row);
                LayoutNode next = (LayoutNode) items.get(index);
                ActionType lastKind = last.kind;
                IntRect lastBounds = last.header.bounds;
                String name = last.name;
                ActionType itemKind = ActionType.ITEM;
                if (lastKind != itemKind) {
                    break;
                }
                ActionType nextKind = next.kind;
                IntRect nextBounds = next.header.bounds;
                // A row grows only while both items are childless ITEMs with the same non-empty
                // type name and values of at most 16 characters. Their bounds must also overlap by
                // a ratio of at least 0.5, and the next item must not start left of the last one.
                if (nextKind != itemKind || !last.children.isEmpty() || !next.children.isEmpty() || name.length() <= 0 || !name.equals(next.name) || last.value.length() > 16 || next.value.length() > 16 || !(lastBounds.overlapRatio(nextBounds) >= 0.5d) || nextBounds.left < lastBounds.left) {
                    break;
                }
                LayoutNode candidate = (LayoutNode) items.get(index);
                int extra = describe(candidate, 99, false, false, 60).length() + 3;
                // Each added item costs its length plus 3. For example, at indent 2 with a first
                // item of 20 characters, a 25-character item fits (2 + 20 + 28 = 50), but another
                // one does not (2 + 48 + 28 = 78 > 64).
                if (indent + length + extra > 64) {
                    break;
                }
                candidate.parent = parent;
                candidate.sibling = sibling;
                row.add(candidate);
                length += extra;
            }
            out.add(new TextNode(indent, bottom, row, 2));
            for (Object o : row) {
                LayoutNode rowItem = (LayoutNode) o;
                // Children of row items are written after the whole row line, in row order.
                if (!rowItem.children.isEmpty()) {
                    appendLayout(rowItem.children, indent + 4, out, bottom, parent, rowItem);
                }
            }
        }
    }

    /**
     * Converts one node into layout nodes. Inputs go to inputNode, non-empty lists to listNode,
     * and actionable nodes to itemNodes. Any other node flattens its children's results and, when
     * it has text or a hint, puts a label ITEM in front of them.
     */
    public static List nodesFor(NodeSource node, WindowSnapshot entry, String parentClass) {
        List selectedStates;
        if (node.input) {
            return ListFactory.listOf(inputNode(node, entry));
        }
        if (node.list && !node.children.isEmpty() && !node.input) {
            return ListFactory.listOf(listNode(node, entry));
        }
        if (node.toggleable || node.pressable || node.checkbox) {
            return itemNodes(node, entry, parentClass);
        }
        String cleanText = cleanText(node.text);
        if (cleanText == null) {
            cleanText = cleanText(node.hint);
        }
        ArrayList childNodes = new ArrayList();
        for (NodeSource child : (List<NodeSource>) node.children) {
            ArrayAppender.appendAll(childNodes, nodesFor(child, entry, node.className));
        }
        if (cleanText == null) {
            return childNodes;
        }
        // The label type is 标题 for headings and 标签 when kindOf says so. Otherwise it is 文本 when
        // the node has real text or is not an image, and 图片 only for an image whose label came
        // from its hint.
        String type = node.heading ? "标题"
                : kindOf(node, true, parentClass).equals("标签") ? "标签"
                : node.text != null && !StringUtils.isBlank(node.text) || !isImage(node) ? "文本" : "图片";
        boolean selected = node.checked;
        List empty = EmptyList.INSTANCE;
        if (selected) {
            selectedStates = ListFactory.listOf("已选");
        } else {
            selectedStates = empty;
        }
        // The label item has no children. The node's converted children become siblings that
        // follow it in the returned list.
        LayoutNode label = new LayoutNode(node, entry, ActionType.ITEM, type, cleanText, selectedStates, null, empty, null, false, false, null, 3072);
        ArrayList rest = new ArrayList();
        for (Object o : childNodes) {
            LayoutNode child = (LayoutNode) o;
            // Plain text children repeating this node's own text are dropped.
            if (child.kind == ActionType.ITEM && child.children.isEmpty() && child.name.equals("文本") && child.value.equals(cleanText)) {
                continue;
            }
            rest.add(o);
        }
        return CollectionUtils.concat(ListFactory.listOf(label), rest);
    }

    /**
     * Whole values print with no decimals and others with one, so 7.0 gives "7" and 0.5 gives
     * "0.5". String.format without a Locale uses the default locale for the decimal mark.
     */
    public static String formatNumber(float f) {
        long j = (long) f;
        return f == ((float) j) ? String.valueOf(j) : String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1));
    }

    /**
     * Finds the entry for a key, taking the first entry whose key is an exact match. Otherwise,
     * when the key splits on '|' into at least three parts, the entries are filtered, including a
     * filter on those parts, and then scored against bounds, and the highest score wins. It
     * returns null when nothing matches or the key has fewer parts.
     */
    public static ElementEntry lookupEntry(ArrayList list, String key, IntRect bounds) {
        Object obj;
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            Object next = it.next();
            if (((ElementEntry) next).key.equals(key)) {
                obj = next;
                break;
            }
        }
        ElementEntry exact = (ElementEntry) obj;
        if (exact != null) {
            return exact;
        }
        List partsList = StringUtils.split(key, new char[]{'|'}, 3, 2);
        if (partsList.size() >= 3) {
            Sequence source = CollectionsKt.asSequence(list);
            FilteringSequence firstPass = new FilteringSequence(source, true, new TransformFunction(13));
            FilteringSequence matching = new FilteringSequence(firstPass, true, new PartFilter(1, partsList));
            // EntryScorer pairs each remaining entry with a numeric score for bounds, and a
            // further filter drops some of the scored results before the maximum is taken.
            SwitchingIterable scored = new SwitchingIterable(matching, new EntryScorer(bounds));
            FilteringSequence scoredNonNull = new FilteringSequence(scored, true, new TransformFunction(14));
            Iterator iterator = scoredNonNull.iterator();
            Object best;
            if (!iterator.hasNext()) {
                best = null;
            } else {
                best = iterator.next();
                if (iterator.hasNext()) {
                    long bestScore = ((Number) ((Pair2) best).second).longValue();
                    do {
                        Object candidate = iterator.next();
                        long score = ((Number) ((Pair2) candidate).second).longValue();
                        // The strict comparison keeps the earliest entry among equal top scores.
                        if (bestScore < score) {
                            best = candidate;
                            bestScore = score;
                        }
                    } while (iterator.hasNext());
                }
            }
            Pair2 bestPair = (Pair2) best;
            if (bestPair != null) {
                return (ElementEntry) bestPair.first;
            }
        }
        return null;
    }

    /**
     * Builds the full screen description. It registers all nodes, lays out each rooted window,
     * trims to a character budget, numbers the kept items, renders a header and the lines, and
     * then fills descriptors and per-node state keys into the result.
     */
    public static FindResult describeScreen(FindRequest request, int limit, boolean withHints) {
        ResultBuilder resultBuilder = new ResultBuilder();
        // Keyed by node object identity, so two nodes with equal fields still get their own ids.
        IdentityHashMap nodeIds = new IdentityHashMap();
        Iterable windows = request.nodes;
        boolean hidden = request.includeHidden;
        String appName = request.appName;
        boolean compact = request.compact;
        int screenHeight = request.screenHeight;

        int textCount = 0;
        // Registration covers every node of every window and must finish before the final loop,
        // which looks up header and decoration ids here and fails when one is missing.
        for (WindowSnapshot entry : (Iterable<WindowSnapshot>) windows) {
            NodeSource root = entry.tree;
            textCount += root != null ? registerNode(resultBuilder, nodeIds, root, entry, -1) : 0;
        }
        ArrayList entries = new ArrayList();
        ArrayList rootedWindows = new ArrayList();
        for (Object o : windows) {
            if (((WindowSnapshot) o).tree != null) {
                rootedWindows.add(o);
            }
        }

        Iterator windowIterator = rootedWindows.iterator();
        int windowIdx = 0;
        while (windowIterator.hasNext()) {
            int nextIdx = windowIdx + 1;
            WindowSnapshot entry = (WindowSnapshot) windowIterator.next();
            NodeSource root = entry.tree;
            String label = entry.title;
            // Each window's top-level layout nodes are sorted with a comparator built from two key
            // functions before they are laid out.
            List layoutNodes = CollectionUtils.sortedWith(nodesFor(root, entry, null), ValidationUtils.requireAll(new TransformFunction(11), new TransformFunction(12)));
            // Popup handling applies to every rooted window except the last one. Only the last
            // window is split into bands.
            if (windowIdx < rootedWindows.size() - 1) {
                // Every window but the last is a popup.
                if (!layoutNodes.isEmpty()) {
                    String labelVal;
                    if (label != null && !StringUtils.isBlank(label)) {
                        String cleanLabel = cleanText(label);
                        if (cleanLabel == null) {
                            cleanLabel = "";
                        }
                        // The popup header carries the window title, cleaned and cut to 20
                        // characters. Without a title it is just 弹窗.
                        labelVal = "弹窗 · ".concat(truncate(20, cleanLabel));
                    } else {
                        labelVal = "弹窗";
                    }
                    entries.add(new TextNode(labelVal, false));
                    appendLayout(layoutNodes, 2, entries, false, null, null);
                }
            } else {
                // Height is clamped to at least 1. A centre above 20% of the height is TOP and one
                // below 86% is BOTTOM, so with height 2000 that means y < 400 or y > 1720.
                int height = screenHeight < 1 ? 1 : screenHeight;
                LinkedHashMap bandGroups = new LinkedHashMap();
                for (Object o : layoutNodes) {
                    LayoutNode item = (LayoutNode) o;
                    double centerY = item.header.bounds.centerY();
                    VerticalBand band = centerY < 0.2 * (double) height ? VerticalBand.TOP : (centerY > (double) height * 0.86 ? VerticalBand.BOTTOM : VerticalBand.MIDDLE);
                    List bandList = (List) bandGroups.get(band);
                    if (bandList == null) {
                        bandList = new ArrayList();
                        bandGroups.put(band, bandList);
                    }
                    bandList.add(item);
                }
                List topList = (List) bandGroups.get(VerticalBand.TOP);
                if (topList != null) {
                    entries.add(new TextNode(VerticalBand.TOP.label(), false));
                    appendLayout(topList, 2, entries, false, null, null);
                }
                List middleList = (List) bandGroups.get(VerticalBand.MIDDLE);
                if (middleList != null) {
                    // Lists in the middle band get their own block at indent 0. Runs of other
                    // items between lists are buffered and flushed under a MIDDLE header. Because
                    // first is reset after every list, the sequence A, list, B gives: header, A,
                    // list, header, B.
                    final BooleanHolder first = new BooleanHolder();
                    first.value = true;
                    final Holder buffer = new Holder();
                    buffer.value = new ArrayList();
                    for (LayoutNode item : (List<LayoutNode>) middleList) {
                        if (item.kind == ActionType.LIST) {
                            flushMiddle(buffer, first, entries);
                            appendLayout(ListFactory.listOf(item), 0, entries, false, null, null);
                            first.value = true;
                        } else {
                            ((Collection) buffer.value).add(item);
                        }
                    }
                    flushMiddle(buffer, first, entries);
                }
                List bottomList = (List) bandGroups.get(VerticalBand.BOTTOM);
                if (bottomList != null) {
                    // The bottom band passes true where the top and middle bands pass false, both
                    // for its header entry and for its items.
                    entries.add(new TextNode(VerticalBand.BOTTOM.label(), true));
                    appendLayout(bottomList, 2, entries, true, null, null);
                }
            }
            windowIdx = nextIdx;
        }

        StringBuilder bodyBuilder = new StringBuilder();
        ArrayList headerNotes = new ArrayList(request.notes);
        // Fewer than 5 texted nodes across all windows marks the screen as probably custom-drawn.
        // The hint note is added only in non-compact mode and when hints are wanted.
        boolean probablyCustom = textCount < 5 && !rootedWindows.isEmpty();
        if (probablyCustom && !compact && withHints) {
            headerNotes.add("提示：本页文字很少（游戏、自绘界面常见）。能看图的模型可以 screen 加 image；否则请用户协助。");
        }
        // base header length estimate
        int headerLen = (appName != null ? appName.length() : 0) + 49;
        // Each note adds its length plus one for the newline that precedes it.
        for (Object hNote : headerNotes) {
            headerLen += ((String) hNote).length() + 1;
        }

        // Each entry is measured once, and the counts are reused both for the total and for
        // trimming.
        ArrayList itemCounts = new ArrayList(CollectionUtils.sizeOf(entries));
        for (Object o : entries) {
            itemCounts.add(Integer.valueOf(((LayoutEntry) o).measure(limit, hidden)));
        }
        int itemsCharCount = 0;
        for (Object count : itemCounts) {
            itemsCharCount += ((Number) count).intValue();
        }

        ArrayList layouts;
        int elideCount;
        // Over 3000 characters the entries are trimmed. Pinned entries are kept whenever header +
        // pinned + 60 < 2000, and they are then charged against the 2960 budget up front. For
        // example, header 100 and pinned 300 give 460 < 2000 and a budget of 2560.
        if (itemsCharCount + headerLen > 3000) {
            IntRange range = ListFactory.indicesOf(entries);
            ArrayList pinnedIndices = new ArrayList();
            Iterator rangeIterator = range.iterator();
            while (true) {
                IntIterator indices = (IntIterator) rangeIterator;
                if (!indices.hasNext()) {
                    break;
                }
                Object idx = indices.next();
                if (((LayoutEntry) entries.get(((Number) idx).intValue())).pinned) {
                    pinnedIndices.add(idx);
                }
            }
            int pinnedChars = 0;
            for (Object idx : pinnedIndices) {
                pinnedChars += ((Number) itemCounts.get(((Number) idx).intValue())).intValue();
            }
            boolean keepPinned = headerLen + pinnedChars + 60 < 2000;
            int budget = 2960 - headerLen - (keepPinned ? pinnedChars : 0);
            ArrayList trimmedLayouts = new ArrayList();
            elideCount = 0;
            boolean elisionMarkerAdded = false;
            int li = 0;
            for (Object o : entries) {
                LayoutEntry layoutEntry = (LayoutEntry) o;
                if (keepPinned && layoutEntry.pinned) {
                    trimmedLayouts.add(layoutEntry);
                } else if (elisionMarkerAdded || ((Number) itemCounts.get(li)).intValue() > budget) {
                    if (!elisionMarkerAdded) {
                        trimmedLayouts.add(new ElisionMarker(layoutEntry.indent, withHints));
                        elisionMarkerAdded = true;
                    }
                    elideCount += layoutEntry.nodes().size();
                } else {
                    trimmedLayouts.add(layoutEntry);
                    budget -= ((Number) itemCounts.get(li)).intValue();
                }
                li++;
            }
            // The omitted node count is only known after the loop, so it is written into the
            // marker afterwards.
            if (elideCount > 0) {
                for (Object marker : trimmedLayouts) {
                    if (marker instanceof ElisionMarker) {
                        ((ElisionMarker) marker).omittedCount = elideCount;
                    }
                }
            }
            layouts = trimmedLayouts;
        } else {
            layouts = entries;
            elideCount = 0;
        }

        // Numbers start at 1 and follow output order over the kept entries only. Afterwards
        // globalSpokenIndex equals the number of numbered items.
        HashMap spokenIndexMap = new HashMap();
        int globalSpokenIndex = 0;
        for (Object o : layouts) {
            for (LayoutNode item : (List<LayoutNode>) ((LayoutEntry) o).nodes()) {
                spokenIndexMap.put(item, Integer.valueOf(++globalSpokenIndex));
            }
        }
        Set knownKeys = request.knownKeys;
        HashMap searchTermsMap = new HashMap();
        for (Object o : spokenIndexMap.keySet()) {
            LayoutNode item = (LayoutNode) o;
            searchTermsMap.put(item, item.buildKeyWithLength(limit));
        }
        boolean collapseNoise;
        // Noise collapsing turns on when at most 60% of the numbered items are non-list items
        // whose key is not among knownKeys. Lists still count in the denominator, so 10 items with
        // 4 unknown give 0.4 and collapsing is on.
        if (knownKeys != null && globalSpokenIndex > 0) {
            int unknownCount = 0;
            for (Object o : spokenIndexMap.keySet()) {
                LayoutNode item = (LayoutNode) o;
                if (item.kind != ActionType.LIST && !CollectionUtils.contains(knownKeys, searchTermsMap.get(item))) {
                    unknownCount++;
                }
            }
            collapseNoise = (double) unknownCount / globalSpokenIndex <= 0.6;
        } else {
            collapseNoise = false;
        }

        // Width greater than height reads as landscape (横屏). Equal sides count as portrait (竖屏).
        String orientationInfo = request.screenWidth > screenHeight ? "横屏" : "竖屏";
        Boolean keyboardVisible = request.keyboardVisible;
        String imeStatus;
        if (Objects2.equalsSafe(keyboardVisible, Boolean.TRUE)) {
            imeStatus = "键盘弹出";
        } else if (Objects2.equalsSafe(keyboardVisible, Boolean.FALSE)) {
            imeStatus = "键盘收起";
        } else {
            if (keyboardVisible != null) {
                Unreachable.noWhenBranch();
                return null;
            }
            imeStatus = "键盘状态未知";
        }
        // The shown app name is the cleaned name if there is one, then request.fallbackAppName,
        // then 未知应用.
        String shownAppName = cleanText(appName);
        if (shownAppName == null) {
            shownAppName = request.fallbackAppName;
            if (shownAppName == null) {
                shownAppName = "未知应用";
            }
        }
        // The header line joins screen name, app, orientation and keyboard state with "·" and then
        // gives the count of numbered items.
        StringBuilder fs = HashCombiner.begin("屏幕 ", request.screenName, "·", shownAppName, "·");
        HashCombiner.appendAll(fs, orientationInfo, "·", imeStatus, "·共 ");
        bodyBuilder.append(fs.append(globalSpokenIndex).append(" 项（歧义原文加引号）").toString());
        for (Object hNote : headerNotes) {
            bodyBuilder.append('\n').append((String) hNote);
        }
        if (globalSpokenIndex == 0) {
            bodyBuilder.append("\n（没有可读的元素）");
        }
        for (Object o : layouts) {
            bodyBuilder.append('\n').append(((LayoutEntry) o).render(limit, new RenderContext(collapseNoise, knownKeys, searchTermsMap), spokenIndexMap, hidden));
        }
        // The search-term counts cover every entry, including trimmed ones, so each numbered
        // node's terms are present in nodeCounts.
        ArrayList allNodes = new ArrayList();
        for (Object o : entries) {
            ArrayAppender.appendAll(allNodes, ((LayoutEntry) o).nodes());
        }
        Map nodeCounts = countBySearchTerms(allNodes);
        Set spokenEntries = spokenIndexMap.entrySet();
        Iterable sortedEntries = CollectionUtils.sortedWith(spokenEntries, new Comparator2(24));
        ArrayList descriptors = new ArrayList(CollectionUtils.sizeOf(sortedEntries));
        for (Object k : sortedEntries) {
            Map.Entry mapEntry = (Map.Entry) k;
            LayoutNode model = (LayoutNode) mapEntry.getKey();
            Integer number = (Integer) mapEntry.getValue();
            LayoutNode parent = model.parent;
            LayoutNode sibling = model.sibling;
            int spoken = number;
            // Parent and sibling numbers are null when the linked node was not numbered, for
            // example when it was trimmed away.
            Integer parentNumber = parent != null ? (Integer) spokenIndexMap.get(parent) : null;
            Integer siblingNumber = sibling != null ? (Integer) spokenIndexMap.get(sibling) : null;
            descriptors.add(model.toDescriptor(spoken, parentNumber, siblingNumber, (String) searchTermsMap.get(model), ((Number) MapUtils.getValue(nodeCounts, model.buildSearchTerms())).intValue(), request.showStates, limit));
        }
        // This pass covers all entries, trimmed ones included. Nodes without a number are marked
        // skipped. Numbered nodes map their number to their node id and get a content key;
        // clickable nodes also carry a fingerprint of their kind, name, value, text, checked flag
        // and tags.
        for (Object o : entries) {
            for (LayoutNode nodeF : (List<LayoutNode>) ((LayoutEntry) o).nodes()) {
                Integer num = (Integer) nodeIds.get(nodeF.header);
                if (num != null) {
                    int nId = num.intValue();
                    Integer snFinal = (Integer) spokenIndexMap.get(nodeF);
                    if (snFinal == null) {
                        resultBuilder.markSkipped(nId);
                        continue;
                    }
                    List tags = nodeF.tags;
                    NodeSource header = nodeF.header;
                    AttributeOrigin key = contentKeyOf(header, nodeF.description != null);
                    String secondKey = null;
                    if (header.hasClick) {
                        Object[] parts = new Object[]{nodeF.kind, nodeF.name, nodeF.value, nodeF.text, nodeF.checked, Integer.valueOf(tags.size())};
                        secondKey = FingerprintCodec.fingerprint(CollectionUtils.concat(ListFactory.asList(parts), tags));
                    }
                    AttributeOrigin keyWithExtra = secondKey == null ? key : new AttributeOrigin(key.kind, key.key, secondKey);
                    resultBuilder.indexMap.put(snFinal, nId);
                    ArrayList states = resultBuilder.states;
                    Object state = states.get(nId);
                    states.set(nId, NodeState.copy((NodeState) state, false, false, keyWithExtra, 15));
                    // Decoration nodes get their own content key with sensitive false. Their ids
                    // must also be registered, or the method fails.
                    for (NodeSource decoration : (List<NodeSource>) nodeF.decorations) {
                        Integer decorationId = (Integer) nodeIds.get(decoration);
                        if (decorationId == null) {
                            Failures.fail("Required value was null.");
                            return null;
                        }
                        int decorationIndex = decorationId.intValue();
                        AttributeOrigin decorationKey = contentKeyOf(decoration, false);
                        Object decorationState = states.get(decorationIndex);
                        states.set(decorationIndex, NodeState.copy((NodeState) decorationState, false, false, decorationKey, 15));
                    }
                } else {
                    Failures.fail("Required value was null.");
                    return null;
                }
            }
        }
        String body = bodyBuilder.toString();
        Set keySet = CollectionUtils.toSet(searchTermsMap.values());
        ScreenMeta table = resultBuilder.build();
        // Compact mode leaves the id table out of the result.
        ScreenMeta shownTable = !compact ? table : null;
        return new FindResult(body, descriptors, textCount, probablyCustom, keySet, elideCount, EmptyList.INSTANCE, shownTable);
    }

    /** How many of the nodes share each search text (Kotlin's groupingBy { it.buildSearchTerms() }.eachCount()). */
    public static final Map countBySearchTerms(List nodes) {
        LinkedHashMap counts = new LinkedHashMap();
        for (Object o : nodes) {
            String terms = ((LayoutNode) o).buildSearchTerms();
            Integer count = (Integer) counts.get(terms);
            // The LinkedHashMap keeps search terms in first-seen order.
            counts.put(terms, count == null ? 1 : count + 1);
        }
        return counts;
    }

    /**
     * Adds node to the builder in depth-first pre-order, with parentId set to -1 for a window
     * root, and stores the returned id by identity. It returns the same texted-node count as
     * countNodes, so registration and counting happen in one walk.
     */
    public static final int registerNode(ResultBuilder builder, IdentityHashMap nodeIds, NodeSource node, WindowSnapshot entry, int parentId) {
        NodeKey nodeKey = new NodeKey(entry.id, node.bounds, entry.title, node.className, node.resourceId);
        int typeId = builder.addNode(nodeKey, parentId, node.hasClick);
        nodeIds.put(node, typeId);
        String text = node.text;
        int own = (text == null || StringUtils.isBlank(text)) ? (node.hint == null || StringUtils.isBlank(node.hint)) ? 0 : 1 : 1;
        int total = 0;
        Iterator it = node.children.iterator();
        while (it.hasNext()) {
            total += registerNode(builder, nodeIds, (NodeSource) it.next(), entry, typeId);
        }
        return own + total;
    }

    /**
     * Builds a flat, pre-order index of every layout node in every rooted window, which
     * lookupEntry searches.
     */
    public static ArrayList buildEntries(List list) {
        ArrayList labels = new ArrayList();
        for (WindowSnapshot entry : (List<WindowSnapshot>) list) {
            NodeSource root = entry.tree;
            if (root != null) {
                flattenEntries(labels, nodesFor(root, entry, null));
            }
        }
        return labels;
    }

    /**
     * Each layout node becomes one ElementEntry, followed by the entries of its children. A list
     * entry carries the non-blank search terms of its direct children as sections. Each entry gets
     * a descriptor with number 0, no links and a 60-character limit.
     */
    public static final void flattenEntries(ArrayList out, List items) {
        for (LayoutNode nodeValue : (List<LayoutNode>) items) {
            String searchKey = nodeValue.buildKey();
            List children = nodeValue.children;
            NodeSource header = nodeValue.header;
            int nodeIndex = header.index;
            int windowIndex = nodeValue.entry.id;
            ActionType kind = nodeValue.kind;
            String name = nodeValue.name;
            IntRect bounds = header.bounds;
            String summary = nodeValue.buildSearchTerms();
            List sections;
            if (nodeValue.kind == ActionType.LIST) {
                ArrayList childTexts = new ArrayList(CollectionUtils.sizeOf(children));
                for (Object child : children) {
                    childTexts.add(((LayoutNode) child).buildSearchTerms());
                }
                ArrayList nonBlank = new ArrayList();
                for (Object childText : childTexts) {
                    if (!StringUtils.isBlank((String) childText)) {
                        nonBlank.add(childText);
                    }
                }
                sections = nonBlank;
            } else {
                sections = EmptyList.INSTANCE;
            }
            out.add(new ElementEntry(searchKey, nodeIndex, windowIndex, kind, name, bounds, summary, sections, nodeValue.toDescriptor(0, null, null, nodeValue.buildKeyWithLength(60), 0, false, 60)));
            flattenEntries(out, children);
        }
    }

    /**
     * Builds an input entry. The label comes from the hint, then from the cleaned primaryText (or
     * from the text when labelFallback is set), then from the resource id tail, and finally "". A
     * field counts as secret when its password flag is set or StopwordTable infers a type for it,
     * and a secret field never shows its text.
     */
    public static LayoutNode inputNode(NodeSource node, WindowSnapshot entry) {
        String primaryText = node.primaryText;
        String resourceId = node.resourceId;
        String hint = node.hint;
        String text = node.text;
        boolean labelFallback = node.labelFallback;
        boolean password = node.password;
        String clean = cleanText(primaryText);
        if (clean == null && labelFallback) {
            clean = cleanText(text);
        }
        String inferred = StopwordTable.inferType(clean, hint, resourceId);
        String cleanHint = cleanText(hint);
        String label;
        if (cleanHint != null) {
            label = cleanHint;
        } else if (clean != null) {
            label = clean;
        } else {
            if (resourceId != null) {
                String idPart = StringUtils.substringAfter(resourceId, ":id/", resourceId);
                String afterLast = StringUtils.substringAfterLast(idPart, '/', idPart);
                label = StringUtils.isBlank(afterLast) ? null : afterLast;
            } else {
                label = null;
            }
            if (label == null) {
                label = "";
            }
        }
        boolean isPasswordLike = inferred != null && !password;
        String inputType;
        if (password) {
            inputType = "输入框(密码，不可代填)";
        } else if (isPasswordLike) {
            String secretLabel;
            // The inferred type chooses the wording of the secret label, and any value not listed
            // is shown as 验证码. For example, "cvv" gives "输入框(安全码，不可代填)".
            switch (inferred) {
                case "passwd":
                case "pwd":
                case "密码":
                case "passcode":
                case "password":
                    secretLabel = "密码";
                    break;
                case "cvc":
                case "cvv":
                case "安全码":
                    secretLabel = "安全码";
                    break;
                case "支付密码":
                    secretLabel = "支付密码";
                    break;
                default:
                    secretLabel = "验证码";
                    break;
            }
            inputType = HashUtils.concat("输入框(", secretLabel, "，不可代填)");
        } else {
            inputType = "输入框";
        }
        String content = (password || isPasswordLike || labelFallback) ? null : cleanText(text);
        ArrayList states = new ArrayList();
        // Content is null whenever labelFallback is set, so 空 is added exactly when the field uses
        // the text as its label and is not secret.
        if (content == null && !password && !isPasswordLike && labelFallback) {
            states.add("空");
        }
        if (node.focused) {
            states.add("已聚焦");
        }
        if (!node.enabled) {
            states.add("不可用");
        }
        return new LayoutNode(node, entry, ActionType.INPUT, inputType, label, states, content, EmptyList.INSTANCE, null, isPasswordLike, false, null, 3072);
    }

    /**
     * Counts as an image when the class ends in ImageView or Image, or when the role is image or
     * img.
     */
    public static boolean isImage(NodeSource node) {
        String cls = node.className;
        String role = node.role;
        return StringUtils.endsWith(cls, "ImageView", false) || StringUtils.endsWith(cls, "Image", false) ||
                Objects2.equalsSafe(role, "image") || Objects2.equalsSafe(role, "img");
    }

    /**
     * Builds a list entry whose children are converted with the list's class as parentClass. It is
     * horizontal when scroll bits 0x30 are set, when the class names a horizontal or pager view,
     * or when the first two children overlap by more than 0.5 and the second starts at or beyond
     * the first's right edge minus 2.
     */
    public static LayoutNode listNode(NodeSource node, WindowSnapshot entry) {
        List children = node.children;
        int flags = node.scrollFlags;
        String cls = node.className;
        ArrayList childNodes = new ArrayList();
        for (Object child : children) {
            ArrayAppender.appendAll(childNodes, nodesFor((NodeSource) child, entry, cls));
        }
        boolean horizontal = (flags & 0x30) != 0 || StringUtils.contains(cls, "Horizontal", false) ||
                StringUtils.contains(cls, "ViewPager", false) ||
                (children.size() >= 2 && ((NodeSource) children.get(0)).bounds.overlapRatio(((NodeSource) children.get(1)).bounds) > 0.5 && ((NodeSource) children.get(1)).bounds.left >= ((NodeSource) children.get(0)).bounds.right - 2);
        // Bits 1 and 2 count toward either axis. On a horizontal list, bit 0x20 or 1 gives 可右滑 and
        // bit 0x10 or 2 gives 可左滑. On a vertical list, bit 8 or 1 gives 可下滑 and bit 4 or 2 gives
        // 可上滑, and both directions give the combined word. For example, vertical flags 8 give 可下滑.
        boolean hasLeft = (flags & 1) != 0;
        boolean hasUp = (flags & 2) != 0;
        String swipe = null;
        if (horizontal) {
            boolean canL = (flags & 0x20) != 0 || hasLeft;
            boolean canR = (flags & 0x10) != 0 || hasUp;
            if (canR && canL) swipe = "可左右滑";
            else if (canL) swipe = "可右滑";
            else if (canR) swipe = "可左滑";
        } else {
            boolean canU = (flags & 8) != 0 || hasLeft;
            boolean canD = (flags & 4) != 0 || hasUp;
            if (canD && canU) swipe = "可上下滑";
            else if (canU) swipe = "可下滑";
            else if (canD) swipe = "可上滑";
        }
        List states = ListFactory.singletonList(swipe);
        String hint = cleanText(node.hint);
        if (hint == null) hint = "";
        return new LayoutNode(node, entry, ActionType.LIST, "列表", hint, states, null, childNodes, null, false, horizontal, null, 2048);
    }

    public static String cleanOrNull(String s) {
        if (s == null || StringUtils.isBlank(s)) return null;
        String step = ZERO_WIDTH.replace(s, "");
        String collapsed = WHITESPACE.replace(step, " ");
        String trimmed = StringUtils.trim(collapsed).toString();
        return trimmed.length() > 0 ? trimmed : null;
    }

    /** s with each whitespace run made one space and trimmed. */
    public static String collapseSpaces(String s) {
        return s.replaceAll("\\s+", " ").trim();
    }

    /** s without its punctuation characters. */
    public static String stripPunctuation(String s) {
        return s.replaceAll("\\p{P}+", "");
    }

    /**
     * Appends each item's full key in pre-order, a parent before its children.
     */
    public static final void collectFull(ArrayList out, List items) {
        for (LayoutNode item : (List<LayoutNode>) items) {
            out.add(item.buildFullKey());
            collectFull(out, item.children);
        }
    }

    /**
     * Fingerprints 21 of the node's attributes under the tag "main-own-v1". Bounds, class and id
     * are not among them, so moving a node leaves the key unchanged. When the node is a password,
     * is marked sensitive, or has an inferred secret type, its text is left out; the resource id
     * takes part in that inference only for inputs.
     */
    public static AttributeOrigin contentKeyOf(NodeSource node, boolean sensitive) {
        boolean isSecret;
        if (!node.password && !sensitive) {
            isSecret = StopwordTable.inferType(node.primaryText, node.hint, !node.input ? null : node.resourceId) != null;
        } else {
            isSecret = true;
        }
        String valueForKey = isSecret ? null : cleanText(node.text);
        String hintKey = cleanText(node.hint);
        String labelKey = cleanText(node.primaryText);
        Object[] fields = new Object[21];
        fields[0] = valueForKey;
        fields[1] = hintKey;
        fields[2] = labelKey;
        fields[3] = node.toggleable;
        fields[4] = node.pressable;
        fields[5] = node.input;
        fields[6] = node.list;
        fields[7] = node.checkbox;
        fields[8] = node.checkbox ? Boolean.valueOf(node.on) : null;
        fields[9] = node.checked;
        fields[10] = node.focused;
        fields[11] = node.enabled;
        fields[12] = node.password;
        fields[13] = isSecret;
        fields[14] = node.heading;
        fields[15] = node.labelFallback;
        fields[16] = node.scrollFlags;
        fields[17] = node.role;
        fields[18] = cleanText(node.tooltip);
        fields[19] = node.rangeValue;
        fields[20] = node.rangeMax;
        return new AttributeOrigin("main-own-v1", FingerprintCodec.fingerprint(ListFactory.asList(fields)), null);
    }

    /**
     * Picks a role word from the short class name (the part after the last '.') and the role
     * value. The checks run in order and the first match wins: switch, checkbox, radio, slider,
     * dropdown, link, tab, checkbox flag, button or image. For example,
     * "android.widget.ToggleButton" yields 开关 before the Button suffix is ever tested.
     */
    public static String kindOf(NodeSource node, boolean hasText, String parentClass) {
        String className = node.className;
        String shortName = StringUtils.substringAfterLast(className, '.', className);
        String role = node.role;
        boolean isSwitch = StringUtils.contains(shortName, "Switch", false) || shortName.equals("ToggleButton") || Objects2.equalsSafe(role, "switch") || Objects2.equalsSafe(role, "\u5f00\u5173");
        if (isSwitch) return "开关";
        if (shortName.equals("CheckBox") || shortName.equals("CheckedTextView") || Objects2.equalsSafe(role, "checkbox") || Objects2.equalsSafe(role, "\u590d\u9009\u6846"))
            return "勾选框";
        if (shortName.equals("RadioButton") || Objects2.equalsSafe(role, "radio") || Objects2.equalsSafe(role, "radiobutton") || Objects2.equalsSafe(role, "\u5355\u9009\u6309\u94ae"))
            return "单选";
        if (shortName.equals("SeekBar") || shortName.equals("RatingBar") || StringUtils.contains(shortName, "Slider", false) || Objects2.equalsSafe(role, "slider") || Objects2.equalsSafe(role, "\u6ed1\u5757"))
            return "滑块";
        if (shortName.equals("Spinner") || Objects2.equalsSafe(role, "combobox") || Objects2.equalsSafe(role, "popupbutton") || Objects2.equalsSafe(role, "\u4e0b\u62c9\u5217\u8868"))
            return "下拉框";
        if (Objects2.equalsSafe(role, "link") || Objects2.equalsSafe(role, "\u94fe\u63a5")) return "链接";
        // A tab is also recognised through parentClass when the parent is a TabWidget, TabLayout
        // or BottomNavigation.
        if (StringUtils.contains(shortName, "TabView", false) || StringUtils.endsWith(shortName, "$Tab", false) || shortName.equals("Tab") || Objects2.equalsSafe(role, "tab") || Objects2.equalsSafe(role, "\u6807\u7b7e") || StringUtils.contains(shortName, "NavigationItemView", false) || StringUtils.contains(shortName, "NavigationBarItemView", false) || (parentClass != null && (StringUtils.contains(parentClass, "TabWidget", false) || StringUtils.contains(parentClass, "TabLayout", false) || StringUtils.contains(parentClass, "BottomNavigation", false))))
            return "标签";
        if (node.checkbox) return "勾选框";
        if (shortName.equals("Button") || shortName.equals("ImageButton") || StringUtils.endsWith(shortName, "Button", false) || Objects2.equalsSafe(role, "button") || Objects2.equalsSafe(role, "\u6309\u94ae") || isImage(node))
            return "按钮";
        // Without any other match, a node counts as a button only when it has text and no
        // children. Otherwise it gets "", which callers treat as untyped.
        return (hasText && node.children.isEmpty()) ? "按钮" : "";
    }

    /**
     * Sums countNodes over the windows that have a tree, skipping those without one.
     */
    public static int totalNodes(List list) {
        int total = 0;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            NodeSource root = ((WindowSnapshot) iterator.next()).tree;
            total += root != null ? countNodes(root) : 0;
        }
        return total;
    }

    /**
     * Does nothing for an empty buffer. Otherwise it writes the MIDDLE header only while
     * showHeader is still set, lays out the buffered items at indent 2, and assigns a fresh list
     * rather than clearing, so the list just handed to appendLayout is left as it was.
     */
    public static final void flushMiddle(final Holder mutHolder, final BooleanHolder showHeader, final ArrayList targetLayout) {
        if (!((Collection) mutHolder.value).isEmpty()) {
            if (showHeader.value) {
                targetLayout.add(new TextNode(VerticalBand.MIDDLE.label(), false));
            }
            showHeader.value = false;
            appendLayout((List) mutHolder.value, 2, targetLayout, false, null, null);
            mutHolder.value = new ArrayList();
        }
    }

}
