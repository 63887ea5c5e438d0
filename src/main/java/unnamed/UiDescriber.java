/*
 * Turns snapshots of node trees from each window into a numbered plain-text screen description and
 * a table with one entry per element. buildItems sends each node by kind: editable nodes go to
 * buildInputItem, scrollable nodes with children go to buildListItem, plain nodes become text
 * items, and interactive nodes go to collectItems, which uses collectChildren to fold plain child
 * text into its container. buildScreenDescription sorts the items and groups them into popup, top,
 * middle and bottom sections through appendRows and flushPending. It then trims the sections to a
 * character budget, numbers what remains, and renders the text along with the element entries.
 * flattenItems builds a flat TextItem list, and findCandidate looks an entry up in it by key, or
 * by parts and bounds.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no instance state: every member is static, and the two patterns below are the only shared
 * fields.
 */
public abstract class UiDescriber {

    /**
     * Matches any run of whitespace so that normalizeText can collapse it into one space; for
     * example, "a \n\t b" becomes "a b".
     */
    public static final FileHandle WHITESPACE_PATTERN = new FileHandle("\\s+");

    /**
     * Matches the zero-width and direction-mark characters U+200B to U+200F, the word joiner
     * U+2060 and U+FEFF. normalizeText deletes them first, so a string made only of them ends up
     * empty and yields null.
     */
    public static final FileHandle INVISIBLE_CHARS_PATTERN = new FileHandle("[\\u200B-\\u200F\\u2060\\uFEFF]");

    /**
     * Describes one interactive container and returns a one-element list. It gathers nested items
     * and plain child texts, may absorb one checkable child, and takes its text from the
     * container's own text, then its description, folded child texts, hint or view id. A container
     * with no text, with nested items and with nothing checkable returns those nested items
     * instead, so the container itself drops out of the output.
     */
    public static List collectItems(NodeSnapshot container, WindowEntry win, String parentClass) {
        // Holds the node whose checked state is reported. It is cleared when the container isn't
        // checkable, so that a merged child can supply the state instead.
        NodeSnapshot checkableNode = container;
        ArrayList<String> extraTexts = new ArrayList<>();
        ArrayList<ViewItem> childItems = new ArrayList<>();
        collectChildren(childItems, win, extraTexts, container);
        // Read before any merging; it is used only for the slider tag below.
        Float rangeCurrent = container.rangeCurrent;
        if (!container.checkable) {
            checkableNode = null;
        }

        // A single checkable, non-clickable leaf child is merged into the container.
        ArrayList<ViewItem> checkableChildren = new ArrayList<>();
        // Only childless ITEM children that are checkable but not clickable qualify; a clickable
        // checkbox stays a separate item.
        for (ViewItem child : childItems) {
            if (child.type == ItemType.ITEM) {
                NodeSnapshot childNode = child.node;
                if (childNode.checkable && !childNode.clickable && child.children.isEmpty()) {
                    checkableChildren.add(child);
                }
            }
        }

        String childLabel;
        // Exactly one candidate is merged: it is removed from childItems, may become the checkable
        // node, and gives its label and non-empty text to the container. With zero candidates, or
        // two or more, nothing is merged, so a row of three checkboxes stays three items.
        if (checkableChildren.size() == 1) {
            ViewItem sub = checkableChildren.get(0);
            childItems.remove(sub);
            if (checkableNode == null) {
                checkableNode = sub.node;
            }
            childLabel = sub.label;
            String subText = sub.text;
            // Skips empty text and any text already folded in from a plain child.
            if (subText.length() > 0 && !extraTexts.contains(subText)) {
                extraTexts.add(subText);
            }
        } else {
            childLabel = null;
        }

        // The container's own text wins over its description. Both are normalized, so blank or
        // invisible-only values count as missing.
        String directText = normalizeText(container.text);
        if (directText == null) {
            directText = normalizeText(container.description);
        }
        // Removes duplicate folded texts before the filter below.
        Iterable distinctTexts = CollectionUtils.toList(CollectionUtils.toMutableSet(extraTexts));

        ArrayList<String> otherTexts = new ArrayList<>();
        // Drops folded texts equal to the direct text so that the text isn't repeated.
        for (Object candidate : distinctTexts) {
            if (!Objects2.areEqual((String) candidate, directText)) {
                otherTexts.add((String) candidate);
            }
        }

        String containerText;
        // Without direct text, the folded texts are joined with " · ". An empty join falls back to
        // the normalized hint.
        if (directText == null) {
            containerText = CollectionUtils.joinToString(otherTexts, " · ", null, null, null, 62);
            if (containerText.length() == 0) {
                containerText = null;
            }
            if (containerText == null) {
                containerText = normalizeText(container.hint);
            }
        } else {
            containerText = directText;
        }
        // A textless, non-checkable container that wraps other items dissolves, and its nested
        // items are returned in its place.
        if (containerText == null && !childItems.isEmpty() && checkableNode == null) {
            return childItems;
        }
        // Last resort for a name: the view id after ":id/" and after the last '/'. For example,
        // "com.app:id/btn_send" gives "btn_send". A blank result means there is no text.
        if (containerText == null) {
            String viewId = container.viewId;
            if (viewId != null) {
                String afterId = StringUtils.substringAfter(viewId, ":id/", viewId);
                containerText = StringUtils.substringAfterLast(afterId, '/', afterId);
                if (StringUtils.isBlank(containerText)) {
                    containerText = null;
                }
            } else {
                containerText = null;
            }
        }

        // Only the container's own text or description counts as direct text here; folded child
        // text does not.
        String kind = classifyNodeType(container, directText != null, parentClass);
        String label = "按钮";
        // A merged child's label survives only when the container's kind is "", "按钮" or "勾选框". A
        // more specific kind such as "开关" or "标签" replaces it, and with no merged child the kind
        // is used.
        if (childLabel == null || !kind.equals("") && !kind.equals("按钮") && !kind.equals("勾选框")) {
            childLabel = kind;
        }
        // The default "按钮" is kept only when the item has neither text nor a label, so a bare
        // clickable still reads as a button. With text and an empty label, the label stays empty.
        if (containerText != null || childLabel.length() != 0) {
            label = childLabel;
        }

        ArrayList<String> tags = new ArrayList<>();
        // The checked state is rendered according to the label. Switches get "开" or "关",
        // checkboxes and radios get "✓" or "空", and any other checkable label gets "已勾选" only when
        // checked.
        if (checkableNode != null) {
            boolean checked = checkableNode.checked;
            if (label.equals("开关")) {
                tags.add(checked ? "开" : "关");
            } else if (!label.equals("勾选框") && !label.equals("单选")) {
                if (checked) {
                    tags.add("已勾选");
                }
            } else {
                tags.add(checked ? "✓" : "空");
            }
        }
        if (container.selected) {
            tags.add("已选");
        }

        // The maximum is shown only when it lies in (0, 1000] and isn't 100. For example, 3 of 5
        // gives "3/5", while 30 of 100 gives just "30".
        if (label.equals("滑块") && rangeCurrent != null) {
            Float rangeMax = container.rangeMax;
            tags.add(rangeMax != null && rangeMax.floatValue() > 0.0f && rangeMax.floatValue() <= 1000.0f && rangeMax.floatValue() != 100.0f
                    ? StringBuilders.concat(formatFloat(rangeCurrent.floatValue()), "/", formatFloat(rangeMax.floatValue()))
                    : String.valueOf(formatFloat(rangeCurrent.floatValue())));
        }

        // The state description is added only to non-toggle labels. It must be at most 10
        // characters and must not repeat the text or an existing tag.
        String stateText = normalizeText(container.stateDescription);
        if (stateText != null && !label.equals("开关") && !label.equals("勾选框") && !label.equals("单选")
                && stateText.length() <= 10 && !stateText.equals(containerText) && !tags.contains(stateText)) {
            tags.add(stateText);
        }
        if (!container.enabled) {
            tags.add("不可用");
        }
        // The item keeps the possibly reduced nested items as children. The checked value is boxed
        // only when a checkable node was found, and is null otherwise.
        return ListOf.of(new ViewItem(container, win, ItemType.ITEM, label, containerText == null ? "" : containerText, tags, null, childItems,
                checkableNode != null ? Boolean.valueOf(checkableNode.checked) : null, false, false));
    }

    /**
     * Walks parent's direct children in order; items and extraTexts are accumulators owned by the
     * caller. Editable children become inputs, scrollable children with kids become lists, and
     * interactive children recurse through collectItems. A plain child gives its normalized text,
     * or its description, to extraTexts, and its own children are scanned further, so a button
     * nested in plain layout still appears.
     */
    public static final void collectChildren(ArrayList items, WindowEntry win, ArrayList extraTexts, NodeSnapshot parent) {
        for (NodeSnapshot child : (List<NodeSnapshot>) parent.children) {
            if (child.editable) {
                items.add(buildInputItem(child, win));
                continue;
            }
            if (child.scrollable && !child.children.isEmpty() && !child.editable) {
                items.add(buildListItem(child, win));
                continue;
            }
            if (!child.clickable && !child.longClickable && !child.checkable) {
                String text = normalizeText(child.text);
                if (text == null) {
                    text = normalizeText(child.description);
                }
                if (text != null) {
                    extraTexts.add(text);
                }
                collectChildren(items, win, extraTexts, child);
                continue;
            }
            // Passes parent's class so that a child of a tab container is classified as a tab.
            CollectionUtils.addAllInto(items, collectItems(child, win, parent.className));
        }
    }

    /**
     * Formats one item as a single line. A list renders as "列表 [idx]", then its title and tags.
     * Any other item renders an optional "+" for new and "⚠" for a warning, then "[idx]", the
     * label, and the text cut to 60 characters. For example, a selected button "确定" at 5 gives
     * "[5] 按钮 确定 · 已选".
     */
    public static String describeLine(ViewItem it, int idx, boolean afterAnchor, boolean isNew) {
        StringBuilder sb = new StringBuilder();
        ItemType type = it.type;
        NodeSnapshot node = it.node;
        String effectiveValue = it.inputValue;
        String labelStr = it.label;
        List tags = it.tags;
        String textStr = it.text;
        if (type == ItemType.LIST) {
            sb.append("列表 [").append(idx).append(']');
            if (textStr.length() > 0) {
                sb.append(' ').append(UiDescriber.truncate(60, textStr));
            }
            if (!tags.isEmpty()) {
                // The separator is " · " only when text precedes the tags, so a list without text
                // reads "列表 [3] 可下滑".
                sb.append(textStr.length() > 0 ? " · " : " ");
                sb.append(CollectionUtils.joinToString(it.tags, " · ", null, null, null, 62));
            }
        } else {
            if (isNew) {
                sb.append('+');
            }
            if (it.warning != null) {
                sb.append('⚠');
            }
            sb.append('[').append(idx).append(']');
            if (labelStr.length() > 0) {
                sb.append(' ').append(labelStr);
            }
            String shown = UiDescriber.truncate(60, textStr);
            if (shown.length() > 0) {
                sb.append(' ').append(shown);
            }
            // An input's value is quoted and followed by its tags after a plain space, for example
            // "[2] 输入框 账号 "abc" 已聚焦".
            if (type == ItemType.INPUT && effectiveValue != null) {
                sb.append(" \"").append(UiDescriber.truncate(60, effectiveValue)).append('\"');
                if (!tags.isEmpty()) {
                    sb.append(' ').append(CollectionUtils.joinToString(it.tags, " · ", null, null, null, 62));
                }
            } else {
                if (!tags.isEmpty()) {
                    sb.append(shown.length() > 0 || labelStr.length() > 0 ? " · " : " ");
                    sb.append(CollectionUtils.joinToString(it.tags, " · ", null, null, null, 62));
                }
            }
            // Marks a labelled ITEM that shows no text and no tags, for example "[4] 按钮 (无文字)".
            if (shown.length() == 0 && labelStr.length() > 0 && type == ItemType.ITEM && tags.isEmpty()) {
                sb.append(" (无文字)");
            }
        }
        // Anchor mode appends the centre of the bounds as " @x,y". x uses integer division, so
        // left 100 and right 301 give 200.
        if (afterAnchor) {
            sb.append(" @");
            Bounds bounds = node.bounds;
            sb.append((bounds.left + bounds.right) / 2);
            sb.append(',');
            sb.append(node.bounds.centerY());
        }
        return sb.toString();
    }

    /**
     * Returns null for null or blank input, or for text that becomes empty once invisible
     * characters are removed, whitespace runs are collapsed to one space and the ends are trimmed.
     * Otherwise it returns that text after TextCleaner.clean.
     */
    public static String normalizeText(String raw) {
        if (raw != null && !StringUtils.isBlank(raw)) {
            String visible = INVISIBLE_CHARS_PATTERN.replace(raw, "");
            String collapsed = StringUtils.trim(WHITESPACE_PATTERN.replace(visible, " ")).toString();
            if (collapsed.length() != 0) {
                return TextCleaner.clean(collapsed);
            }
        }
        return null;
    }

    /**
     * Strings of up to maxLen characters are returned as they are. A longer string keeps maxLen -
     * 1 characters plus "…", so a 70-character text cut to 60 is 59 characters and the ellipsis,
     * still 60 long. Lengths count UTF-16 units.
     */
    public static String truncate(int maxLen, String str) {
        if (str.length() <= maxLen) {
            return str;
        }
        return StringUtils.take(maxLen - 1, str).concat("…");
    }

    /**
     * Counts the nodes in the subtree, this node included, that have a non-blank text or
     * description; each node adds at most one. A root with text and two children, one of which has
     * only a description, gives 2.
     */
    public static int countTextNodes(NodeSnapshot node) {
        String text = node.text;
        int sum = 0;
        int own;
        if (text == null || StringUtils.isBlank(text)) {
            String description = node.description;
            if (description == null || StringUtils.isBlank(description)) {
                own = 0;
            } else {
                own = 1;
            }
        } else {
            own = 1;
        }
        Iterator iterator = node.children.iterator();
        while (iterator.hasNext()) {
            sum += countTextNodes((NodeSnapshot) iterator.next());
        }
        return own + sum;
    }

    /**
     * Appends rows for items at indentation depth and records each item's parent (the enclosing
     * list) and owner (the row item whose children it is). A list takes one row, and its children
     * follow at depth + 2 with the list as parent. Other items are grouped into rows, and row
     * members' children follow at depth + 4 with that member as owner.
     */
    public static void appendRows(List items, int depth, ArrayList out, boolean pinned, ViewItem parent, ViewItem owner) {
        int i = 0;
        while (i < items.size()) {
            ViewItem item = (ViewItem) items.get(i);
            item.parent = parent;
            item.owner = owner;
            if (item.type == ItemType.LIST) {
                out.add(new Row(depth, pinned, item, 1));
                UiDescriber.appendRows(item.children, depth + 2, out, pinned, item, null);
                i++;
                continue;
            }
            // Consecutive short items with the same label on the same line share one row.
            ArrayList row = ListOf.arrayListOf(new ViewItem[]{item});
            // The width is measured with the placeholder index 99, so every item costs a two-digit
            // number; "[99] 按钮 确定" is 10 characters.
            int width = describeLine(item, 99, false, false).length();
            while (true) {
                i++;
                if (i >= items.size()) {
                    break;
                }
                ViewItem last = (ViewItem) CollectionUtils.last(row);
                ViewItem next = (ViewItem) items.get(i);
                NodeSnapshot lastNode = last.node;
                String lastLabel = last.label;
                if (last.type != ItemType.ITEM) {
                    break;
                }
                NodeSnapshot nextNode = next.node;
                // Joins only childless ITEMs that have the same non-empty label, texts of at most
                // 16 characters and a vertical overlap of at least 0.5, with the next item not to
                // the left of the previous one.
                if (next.type != ItemType.ITEM || !last.children.isEmpty() || !next.children.isEmpty() || lastLabel.length() <= 0
                        || !lastLabel.equals(next.label) || last.text.length() > 16 || next.text.length() > 16
                        || !(lastNode.bounds.verticalOverlap(nextNode.bounds) >= 0.5) || nextNode.bounds.left < lastNode.bounds.left) {
                    break;
                }
                // Each joined item costs its width plus 3 for the separator. At depth 2, two
                // 10-character items give 2 + 10 + 13 = 25, which is within 64, so they join.
                int w = describeLine(next, 99, false, false).length() + 3;
                if (depth + width + w > 64) {
                    break;
                }
                // Set here as well because the outer loop won't visit joined items again: i
                // already points past them.
                next.parent = parent;
                next.owner = owner;
                row.add(next);
                width += w;
            }
            out.add(new Row(depth, pinned, row, 2));
            for (Object member : row) {
                ViewItem memberItem = (ViewItem) member;
                if (!memberItem.children.isEmpty()) {
                    UiDescriber.appendRows(memberItem.children, depth + 4, out, pinned, parent, memberItem);
                }
            }
        }
    }

    /**
     * Turns one node into a list of items. The checks run in a fixed order, so an editable node is
     * always an input, and a scrollable node with children is a list even if it is clickable. A
     * plain node yields its own text item followed by its children's items, or only the children's
     * items when it has no text. Interactive nodes go to collectItems.
     */
    public static List buildItems(NodeSnapshot node, WindowEntry win, String parentClass) {
        List kids = node.children;
        String rawText = node.text;
        if (node.editable) {
            return ListOf.of(UiDescriber.buildInputItem(node, win));
        }
        if (node.scrollable && !kids.isEmpty() && !node.editable) {
            return ListOf.of(UiDescriber.buildListItem(node, win));
        }
        if (!node.clickable && !node.longClickable && !node.checkable) {
            String content = normalizeText(rawText);
            if (content == null) {
                content = normalizeText(node.description);
            }
            ArrayList textChildren = new ArrayList<>();
            Iterator iterator = kids.iterator();
            while (iterator.hasNext()) {
                // Children get this node's class as their parent class, which classifyNodeType
                // uses to spot tab containers.
                CollectionUtils.addAllInto(textChildren, UiDescriber.buildItems((NodeSnapshot) iterator.next(), win, node.className));
            }
            if (content == null) {
                return textChildren;
            }
            // The label is "标题" for a heading, then "标签" for a tab-like node, then "文本" when the
            // node has raw text or isn't an image, and otherwise "图片" for an image known only by
            // its description.
            String label = node.heading ? "标题"
                    : classifyNodeType(node, true, parentClass).equals("标签") ? "标签"
                    : rawText != null && !StringUtils.isBlank(rawText) || !UiDescriber.isImageNode(node) ? "文本" : "图片";
            List flagList = node.selected ? ListOf.of("已选") : EmptyList.INSTANCE;
            List first = ListOf.of(new ViewItem(node, win, ItemType.ITEM, label, content, flagList, null, EmptyList.INSTANCE, null, false, false));
            // Drop plain text children that only repeat the node's own text.
            ArrayList rest = new ArrayList<>();
            for (Object element : textChildren) {
                ViewItem child = (ViewItem) element;
                if (child.type == ItemType.ITEM && child.children.isEmpty() && Objects2.areEqual(child.label, "文本") && Objects2.areEqual(child.text, content)) {
                    continue;
                }
                rest.add(element);
            }
            // The node's own item comes first, then the remaining children's items, all flat at
            // the same level.
            return CollectionUtils.plus(first, rest);
        }
        return UiDescriber.collectItems(node, win, parentClass);
    }

    /**
     * Whole values print without decimals, so 3.0f gives "3". Other values use one decimal with
     * String.format's default locale, so 2.5f gives "2.5", or "2,5" where a comma is the decimal
     * mark.
     */
    public static String formatFloat(float f) {
        long l = (long) f;
        return f == l ? String.valueOf(l) : String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1));
    }

    /**
     * Returns the first TextItem whose key equals text. Otherwise, when text splits on '|' into at
     * least three parts, the items go through the two item filters and the parts matcher, are
     * scored against bounds and filtered again, and the payload with the highest score is
     * returned. Returns null when nothing matches.
     */
    public static TextItem findCandidate(ArrayList items, String text, Bounds bounds) {
        TextItem exact = null;
        for (Object element : items) {
            if (((TextItem) element).key.equals(text)) {
                exact = (TextItem) element;
                break;
            }
        }
        if (exact != null) {
            return exact;
        }
        List parts = StringUtils.split(text, new char[]{'|'}, 3, 2);
        if (parts.size() >= 3) {
            ListSequence source = new ListSequence(0, items);
            FilteringSequence candidates = new FilteringSequence(source, true, new ItemFunctions(14));
            FilteringSequence matching = new FilteringSequence(candidates, true, new PartsMatcher(0, parts));
            TransformingSequence scored = new TransformingSequence(matching, new BoundsScorer(7, bounds));
            FilteringSequence scoredCandidates = new FilteringSequence(scored, true, new ItemFunctions(15));
            FilteringIterator iterator = new FilteringIterator(scoredCandidates);
            // Pick the candidate with the highest score.
            Object best;
            if (!iterator.hasNext()) {
                best = null;
            } else {
                best = iterator.next();
                if (iterator.hasNext()) {
                    // Scores are read as longs. A later candidate replaces the best only with a
                    // strictly larger score, so ties keep the earlier one.
                    long bestScore = ((Number) ((KeyValue) best).score).longValue();
                    do {
                        Object next = iterator.next();
                        long score = ((Number) ((KeyValue) next).score).longValue();
                        if (bestScore < score) {
                            best = next;
                            bestScore = score;
                        }
                    } while (iterator.hasNext());
                }
            }
            KeyValue bestEntry = (KeyValue) best;
            if (bestEntry != null) {
                return (TextItem) bestEntry.payload;
            }
        }
        return null;
    }

    /**
     * Builds the full screen text and element table in a fixed order. It counts text nodes, builds
     * sections per window, trims them to a character budget, numbers the surviving items, decides
     * whether to mark new items, writes the summary and sections, and then builds the element
     * entries. Numbering runs after trimming, so hidden items get no number.
     */
    public static ScreenDescription buildScreenDescription(ScreenInfo d) {
        boolean compact = d.compact;
        String appName = d.appName;
        int height = d.height;
        Iterable windows = d.windows;
        int totalTextNodes = 0;
        // Every window is counted; a window without a root adds 0.
        for (WindowEntry win : (Iterable<WindowEntry>) windows) {
            NodeSnapshot root = win.root;
            totalTextNodes += root != null ? UiDescriber.countTextNodes(root) : 0;
        }
        ArrayList groups = new ArrayList<>();
        ArrayList<WindowEntry> withRoot = new ArrayList<>();
        for (Object element : windows) {
            if (((WindowEntry) element).root != null) {
                withRoot.add((WindowEntry) element);
            }
        }

        int windowIndex = 0;
        for (WindowEntry windowDetails : withRoot) {
            NodeSnapshot rootNode = windowDetails.root;
            String titleText = windowDetails.title;
            List treeNodes = UiDescriber.buildItems(rootNode, windowDetails, null);
            Selector[] selectors = {new ItemFunctions(16), new ItemFunctions(17)};
            // Each window's items are sorted with a comparator over the two selectors before
            // sectioning.
            List sorted = CollectionUtils.sortedWith(treeNodes, new SelectorComparator(0, selectors));

            // windowIndex counts only windows with a root, so the last rooted window is the main
            // screen and earlier ones are popups. A popup with no items adds no header.
            if (windowIndex < withRoot.size() - 1) {
                // Every window but the last one is shown as a popup.
                if (!sorted.isEmpty()) {
                    String popupHeader;
                    if (titleText != null && !StringUtils.isBlank(titleText)) {
                        String cleanTitle = normalizeText(titleText);
                        if (cleanTitle == null) {
                            cleanTitle = "";
                        }
                        // The title is normalized and cut to 20 characters. A title made only of
                        // invisible characters gives "弹窗 · " with nothing after it.
                        popupHeader = "弹窗 · ".concat(truncate(20, cleanTitle));
                    } else {
                        popupHeader = "弹窗";
                    }
                    groups.add(new Row(popupHeader, false));
                    appendRows(sorted, 2, groups, false, null, null);
                }
            } else {
                // The height is clamped to at least 1. Items are zoned by the centre y of their
                // bounds: below 20% of the height is top, above 86% is bottom, and the rest is
                // middle. With height 2000, y 300 is top, y 1800 is bottom and y 1000 is middle.
                int screenHeight = height < 1 ? 1 : height;
                // Each zone's list keeps the sorted order, and the zones are read back explicitly
                // as top, middle, bottom.
                LinkedHashMap zones = new LinkedHashMap<>();
                for (Object element : sorted) {
                    Bounds bounds = ((ViewItem) element).node.bounds;
                    int centerY = bounds.centerY();
                    double screenHeightD = screenHeight;
                    Region region;
                    if (centerY < 0.2 * screenHeightD) {
                        region = Region.TOP;
                    } else if (bounds.centerY() > screenHeightD * 0.86) {
                        region = Region.BOTTOM;
                    } else {
                        region = Region.MIDDLE;
                    }
                    Object itemList = zones.get(region);
                    if (itemList == null) {
                        itemList = new ArrayList<>();
                        zones.put(region, itemList);
                    }
                    ((List) itemList).add(element);
                }
                List topItems = (List) zones.get(Region.TOP);
                if (topItems != null) {
                    groups.add(new Row(Region.TOP.title(), false));
                    UiDescriber.appendRows(topItems, 2, groups, false, null, null);
                }
                // A list item breaks a run of middle items. The run is flushed under a header, the
                // list gets its own rows at depth 0, and the flag is set again so the next run
                // gets a fresh header.
                List middleItems = (List) zones.get(Region.MIDDLE);
                if (middleItems != null) {
                    Flag needsHeader = new Flag();
                    needsHeader.value = true;
                    Holder pendingItems = new Holder();
                    pendingItems.items = new ArrayList<>();
                    for (ViewItem item : (List<ViewItem>) middleItems) {
                        if (item.type == ItemType.LIST) {
                            flushPending(pendingItems, needsHeader, groups);
                            appendRows(ListOf.of(item), 0, groups, false, null, null);
                            needsHeader.value = true;
                            continue;
                        }
                        ((Collection) pendingItems.items).add(item);
                    }
                    flushPending(pendingItems, needsHeader, groups);
                }
                List bottomItems = (List) zones.get(Region.BOTTOM);
                if (bottomItems != null) {
                    // Only the bottom zone passes true, both to its header Row and to appendRows.
                    groups.add(new Row(Region.BOTTOM.title(), true));
                    appendRows(bottomItems, 2, groups, true, null, null);
                }
            }
            ++windowIndex;
        }

        StringBuilder summaryBuilder = new StringBuilder();
        List extraLines = d.extraLines;
        ArrayList<String> hintLines = new ArrayList<String>(extraLines);
        // Sparse means fewer than 5 text nodes across all windows while at least one window has a
        // root.
        boolean sparseUi = totalTextNodes < 5 && !withRoot.isEmpty();
        if (sparseUi && !d.suppressHint) {
            hintLines.add("提示：本页文字很少（游戏、自绘界面常见）。能看图的模型可以 screen 加 image；否则请用户协助。");
        }
        // Estimates the fixed part as the app name's length plus 40, plus each hint line and its
        // newline. A 4-character name and one 50-character hint give 44 + 51 = 95.
        int baseLen = appName != null ? appName.length() : 0;
        baseLen += 40;
        int hintLen = 0;
        for (String hintLine : hintLines) {
            hintLen += hintLine.length() + 1;
        }
        int fixedLen = baseLen + hintLen;

        // Section sizes are taken once, in the chosen compact mode, and reused below by index.
        ArrayList<Integer> sizes = new ArrayList<>(CollectionSizer.sizeHint(groups));
        for (Object group : groups) {
            sizes.add(Integer.valueOf(((Section) group).length(compact)));
        }
        int currentLen = 0;
        for (Integer size : sizes) {
            currentLen += size.intValue();
        }

        // Over the character budget: keep what fits and replace the rest by a header row.
        if (currentLen + fixedLen > 3000) {
            IndexRange indices = ListOf.indices(groups);
            ArrayList optionalIndices = new ArrayList<>();
            Iterator indexIterator = indices.iterator();
            while (true) {
                IndexIterator indexes = (IndexIterator) indexIterator;
                if (!indexes.hasMore) {
                    break;
                }
                Object index = indexes.next();
                if (((Section) groups.get(((Number) index).intValue())).optional) {
                    optionalIndices.add(index);
                }
            }
            int optionalSize = 0;
            for (Object index : optionalIndices) {
                optionalSize += sizes.get(((Number) index).intValue()).intValue();
            }
            // Optional sections are all kept when their size plus the fixed part plus 60 is under
            // 2000, and their size then comes out of the budget. With fixedLen 95 and optional
            // sections of 100, the total is 255, so the budget is 2960 - 95 - 100 = 2765.
            boolean keepOptional = fixedLen + optionalSize + 60 < 2000;
            int budget = 2960 - fixedLen - (keepOptional ? optionalSize : 0);
            ArrayList keptGroups = new ArrayList<>();
            int hiddenCount = 0;
            int sectionIdx = 0;
            boolean truncated = false;
            // Other sections are kept in order while they fit. The first one that doesn't fit is
            // replaced by a HeaderRow, and every later section that isn't kept as optional is
            // hidden, even if it would fit.
            for (Object group : groups) {
                Section sec = (Section) group;
                if (keepOptional && sec.optional) {
                    keptGroups.add(sec);
                } else if (!truncated && sizes.get(sectionIdx).intValue() <= budget) {
                    keptGroups.add(sec);
                    budget -= sizes.get(sectionIdx).intValue();
                } else {
                    if (!truncated) {
                        keptGroups.add(new HeaderRow(sec.startIndex, false));
                        truncated = true;
                    }
                    hiddenCount += sec.items().size();
                }
                sectionIdx++;
            }
            // Each HeaderRow in the kept list receives the total count of hidden items.
            if (hiddenCount > 0) {
                ArrayList headers = new ArrayList<>();
                for (Object kept : keptGroups) {
                    if (kept instanceof HeaderRow) {
                        headers.add(kept);
                    }
                }
                for (Object header : headers) {
                    ((HeaderRow) header).hiddenCount = hiddenCount;
                }
            }
            groups = keptGroups;
        }

        // Numbers run from 1 across the surviving sections in render order, so a trimmed screen
        // has no gaps; itemCount is the last number used.
        HashMap numbers = new HashMap<>();
        int nextNumber = 1;
        for (Object group : groups) {
            for (ViewItem item : (List<ViewItem>) ((Section) group).items()) {
                numbers.put(item, nextNumber);
                nextNumber++;
            }
        }
        int itemCount = nextNumber - 1;
        Set knownLabels = d.knownLabels;
        // Each numbered item gets the key "label|text", with the text cut to 60, for example
        // "按钮|确定". The keys are compared with knownLabels and returned as labels.
        HashMap labelKeys = new HashMap<>();
        for (Object key : numbers.keySet()) {
            ViewItem k = (ViewItem) key;
            labelKeys.put(k, k.label + "|" + UiDescriber.truncate(60, k.text));
        }
        // Mark new items only when most of the screen was already known.
        boolean highlightNew;
        if (knownLabels != null && itemCount > 0) {
            Set keys = numbers.keySet();
            int newCount = 0;
            if (!keys.isEmpty()) {
                for (Object key : keys) {
                    ViewItem item = (ViewItem) key;
                    if (item.type != ItemType.LIST && !CollectionUtils.contains(knownLabels, labelKeys.get(item)) && ++newCount < 0) {
                        ListOf.throwCountOverflow();
                        throw null;
                    }
                }
            }
            // Lists are skipped when counting new items but are included in itemCount.
            // Highlighting is on when at most 60% of the items are new: 6 of 10 gives 0.6 and
            // highlights, while 7 of 10 doesn't.
            highlightNew = (double) newCount / itemCount <= 0.6;
        } else {
            highlightNew = false;
        }

        // Equal width and height count as portrait, "竖屏".
        String orientation = d.width > height ? "横屏" : "竖屏";
        Boolean imeVisible = d.imeVisible;
        String keyboardState;
        // imeVisible is tri-state: true, false, or null for unknown.
        if (Objects2.areEqual(imeVisible, Boolean.TRUE)) {
            keyboardState = "键盘弹出";
        } else if (Objects2.areEqual(imeVisible, Boolean.FALSE)) {
            keyboardState = "键盘收起";
        } else {
            if (imeVisible != null) {
                Failures.unreachable();
                return null;
            }
            keyboardState = "键盘状态未知";
        }
        // The app label falls back from the normalized app name to the package name, then to
        // "未知应用".
        String appLabel = normalizeText(appName);
        if (appLabel == null) {
            appLabel = d.packageName;
            if (appLabel == null) {
                appLabel = "未知应用";
            }
        }
        // The summary line reads "屏幕 <id> · <app> · <orientation> · <keyboard> · 共 <n> 项". Hint
        // lines follow it, and a note is added when nothing was numbered.
        StringBuilder featureSummaryLine = StringBuilders.builder("屏幕 ", d.screenId, " · ", appLabel, " · ");
        StringBuilders.appendAll(featureSummaryLine, orientation, " · ", keyboardState, " · 共 ");
        summaryBuilder.append(featureSummaryLine.append(itemCount).append(" 项").toString());
        for (String hintLine : hintLines) {
            summaryBuilder.append('\n').append(hintLine);
        }
        if (itemCount == 0) {
            summaryBuilder.append("\n（没有可读的元素）");
        }
        for (Object group : groups) {
            // Every section renders against the same numbers map and a RenderContext built from
            // the same highlight flag, knownLabels and label keys.
            summaryBuilder.append('\n').append(((Section) group).render(numbers, compact, new RenderContext(highlightNew, knownLabels, labelKeys)));
        }

        Set entries = numbers.entrySet();
        // Element entries come only from numbered items, in comparator order, so hidden items have
        // no entry.
        Iterable sortedEntries = CollectionUtils.sortedWith(entries, new EntryOrder(17));
        ArrayList elements = new ArrayList<>(CollectionSizer.sizeHint(sortedEntries));
        for (Map.Entry entry : (Iterable<Map.Entry>) sortedEntries) {
            ViewItem item = (ViewItem) entry.getKey();
            Integer number = (Integer) entry.getValue();
            ViewItem parent = item.parent;
            ViewItem owner = item.owner;
            int itemNumber = number;
            // parentNumber is the enclosing list's number. It is null when there is no such list
            // or the list wasn't numbered.
            Integer parentNumber = parent != null ? (Integer) numbers.get(parent) : null;
            if (owner != null) {
                Integer ownerNumber = (Integer) numbers.get(owner);
            }
            String labelKey = (String) labelKeys.get(item);
            WindowEntry window = item.window;
            int windowId = window.id;
            String windowName = window.windowName;
            NodeSnapshot node = item.node;
            int nodeId = node.id;
            ItemType type = item.type;
            String label = item.label;
            String shownText = truncate(60, item.text);
            String displayText = item.displayText();
            Bounds bounds = node.bounds;
            boolean isInput = item.type == ItemType.INPUT;
            boolean password = node.password;
            boolean sensitive = item.sensitive;
            int scrollFlags = node.scrollFlags;
            boolean horizontal = item.horizontal;
            String viewId = node.viewId;
            String elementId = item.elementId();
            String description = item.describe();
            elements.add(new ElementEntry(itemNumber, windowId, windowName, nodeId, type, label, shownText, displayText, bounds,
                    isInput, password, sensitive, scrollFlags, horizontal, viewId, parentNumber, elementId, labelKey, description));
        }

        String text = summaryBuilder.toString();
        Collection labelValues = labelKeys.values();
        // labels is the distinct set of the numbered items' label keys.
        Set labels = CollectionUtils.toSet(labelValues);
        ScreenDescription result = new ScreenDescription();
        result.text = text;
        result.elements = elements;
        result.sparse = sparseUi;
        result.labels = labels;
        return result;
    }

    /**
     * Builds items for every window that has a root, in the given window order, and flattens them
     * depth first into TextItem records.
     */
    public static ArrayList flattenItems(List windows) {
        ArrayList results = new ArrayList<>();
        for (WindowEntry win : (List<WindowEntry>) windows) {
            NodeSnapshot rootNode = win.root;
            if (rootNode != null) {
                UiDescriber.appendFlat(results, buildItems(rootNode, win, null));
            }
        }
        return results;
    }

    /**
     * Adds one TextItem per item, keyed by its element id, and recurses into the item's children
     * straight after it, so each item precedes its descendants.
     */
    public static final void appendFlat(ArrayList out, List items) {
        for (ViewItem item : (List<ViewItem>) items) {
            String label = item.elementId();
            List treeNodes = item.children;
            NodeSnapshot source = item.node;
            int nodeId = source.id;
            int windowId = item.window.id;
            ItemType listId = item.type;
            String listLabel = item.label;
            Bounds rect = source.bounds;
            String forward = item.displayText();
            List details;
            // A list also records the non-blank display texts of its direct children as details;
            // every other item gets an empty list.
            if (item.type == ItemType.LIST) {
                ArrayList<String> textValues = new ArrayList<>(CollectionSizer.sizeHint(treeNodes));
                Iterator iterator = treeNodes.iterator();
                while (iterator.hasNext()) {
                    textValues.add(((ViewItem) iterator.next()).displayText());
                }
                ArrayList detailList = new ArrayList<>();
                details = detailList;
                for (String value : textValues) {
                    if (!StringUtils.isBlank(value)) {
                        detailList.add(value);
                    }
                }
            } else {
                details = EmptyList.INSTANCE;
            }
            out.add(new TextItem(label, nodeId, windowId, listId, listLabel, rect, forward, details));
            UiDescriber.appendFlat(out, treeNodes);
        }
    }

    /**
     * Builds an INPUT item whose label names the field type and whose text names the field. The
     * field name comes from the description first, then the hint (or the shown text when the field
     * is displaying its hint), then the view id tail, and is otherwise empty. The value is kept
     * only for a plain field that isn't showing its hint.
     */
    public static ViewItem buildInputItem(NodeSnapshot node, WindowEntry win) {
        String hint = node.hint;
        String resourceId = node.viewId;
        String description = node.description;
        String rawValue = node.text;
        boolean showingHint = node.showingHint;
        boolean password = node.password;
        String fieldLabel = UiDescriber.normalizeText(hint);
        String value = null;
        // While the hint is shown, the field's text is the hint, so it names the field rather than
        // giving a value.
        if (fieldLabel == null) {
            if (showingHint) {
                fieldLabel = UiDescriber.normalizeText(rawValue);
            } else {
                fieldLabel = null;
            }
        }
        // The secret kind is resolved from the hint-based name before the description can replace
        // that name.
        String secretKind = InputTypeResolver.resolve(fieldLabel, description, resourceId);
        String describedLabel = UiDescriber.normalizeText(description);
        if (describedLabel == null) {
            if (fieldLabel == null) {
                if (resourceId != null) {
                    String afterId = StringUtils.substringAfter(resourceId, ":id/", resourceId);
                    fieldLabel = StringUtils.substringAfterLast(afterId, '/', afterId);
                    if (StringUtils.isBlank(fieldLabel)) {
                        fieldLabel = null;
                    }
                } else {
                    fieldLabel = null;
                }
                if (fieldLabel == null) {
                    fieldLabel = "";
                }
            }
        } else {
            fieldLabel = describedLabel;
        }
        // secret marks fields that look sensitive without being flagged as passwords; flagged
        // password fields get a label of their own.
        boolean secret = secretKind != null && !password;
        String typeLabel;
        if (password) {
            typeLabel = "输入框(密码，不可代填)";
        } else if (secret) {
            String kindName;
            // Known kinds map to "密码", "安全码" or "支付密码", and any other resolved kind falls through
            // to "验证码".
            switch (secretKind) {
                case "passwd":
                case "pwd":
                case "密码":
                case "passcode":
                case "password":
                    kindName = "密码";
                    break;
                case "cvc":
                case "cvv":
                case "安全码":
                    kindName = "安全码";
                    break;
                case "支付密码":
                    kindName = "支付密码";
                    break;
                default:
                    kindName = "验证码";
                    break;
            }
            typeLabel = TextConcat.concat("输入框(", kindName, "，不可代填)");
        } else {
            typeLabel = "输入框";
        }
        // The value of a password or secret field is never read, so it can't appear in the
        // description.
        if (!password && !secret && !showingHint) {
            value = UiDescriber.normalizeText(rawValue);
        }
        ArrayList<String> tags = new ArrayList<String>();
        // "空" marks a plain field showing its hint; a password field showing a hint gets no such
        // tag.
        if (value == null && !password && !secret && showingHint) {
            tags.add("空");
        }
        if (node.focused) {
            tags.add("已聚焦");
        }
        if (!node.enabled) {
            tags.add("不可用");
        }
        return new ViewItem(node, win, ItemType.INPUT, typeLabel, fieldLabel, tags, value, EmptyList.INSTANCE, null, secret, false);
    }

    /**
     * True when the class name ends with "ImageView" or "Image", or when the role is "image" or
     * "img".
     */
    public static boolean isImageNode(NodeSnapshot node) {
        String cls = node.className;
        String role = node.role;
        return StringUtils.endsWith(cls, "ImageView", false) || StringUtils.endsWith(cls, "Image", false) || Objects2.areEqual(role, "image") || Objects2.areEqual(role, "img");
    }

    /**
     * Builds a LIST item whose children are the items of all child nodes and whose tags hold at
     * most one scroll hint.
     */
    public static ViewItem buildListItem(NodeSnapshot node, WindowEntry win) {
        List kids = node.children;
        int scrollFlags = node.scrollFlags;
        String className = node.className;
        ArrayList cache = new ArrayList<>();
        Iterator iterator = kids.iterator();
        while (iterator.hasNext()) {
            CollectionUtils.addAllInto(cache, UiDescriber.buildItems((NodeSnapshot) iterator.next(), win, className));
        }
        // Horizontal when flagged so, named so, or the first two children sit side by side.
        boolean horizontal = (scrollFlags & 0x30) != 0 || StringUtils.contains(className, "Horizontal", false)
                || StringUtils.contains(className, "ViewPager", false)
                || kids.size() >= 2 && ((NodeSnapshot) kids.get(0)).bounds.verticalOverlap(((NodeSnapshot) kids.get(1)).bounds) > 0.5
                && ((NodeSnapshot) kids.get(1)).bounds.left >= ((NodeSnapshot) kids.get(0)).bounds.right - 2;
        // Scroll bits as used here: 1 forward, 2 backward, 0x4 up, 0x8 down, 0x10 left, 0x20
        // right. Forward counts as right or down, and backward as left or up, depending on
        // orientation; a horizontal list with 0x1 and 0x10 reads "可左右滑". The side-by-side test
        // above allows 2 pixels of overlap at child 0's right edge.
        boolean forward = (scrollFlags & 1) != 0;
        boolean backward = (scrollFlags & 2) != 0;
        String hint = null;
        List marks;
        if (horizontal) {
            boolean right = (scrollFlags & 0x20) != 0 || forward;
            boolean left = (scrollFlags & 0x10) != 0 || backward;
            if (left && right) {
                hint = "可左右滑";
            } else if (right) {
                hint = "可右滑";
            } else if (left) {
                hint = "可左滑";
            }
            marks = ListOf.ofNotNull(hint);
        } else {
            boolean down = (scrollFlags & 8) != 0 || forward;
            boolean up = (scrollFlags & 4) != 0 || backward;
            if (up && down) {
                hint = "可上下滑";
            } else if (down) {
                hint = "可下滑";
            } else if (up) {
                hint = "可上滑";
            }
            marks = ListOf.ofNotNull(hint);
        }
        // The list's text is only its normalized description, or empty.
        String title = UiDescriber.normalizeText(node.description);
        String text = title == null ? "" : title;
        return new ViewItem(node, win, ItemType.LIST, "列表", text, marks, null, cache, null, false, horizontal);
    }

    /**
     * Adds each item's describe() result depth first, each item before its children.
     */
    public static final void collectDescriptions(ArrayList out, List items) {
        for (ViewItem item : (List<ViewItem>) items) {
            out.add(item.describe());
            collectDescriptions(out, item.children);
        }
    }

    /**
     * Maps a node to a kind label using its simple class name (after the last '.'), its role and
     * the parent class. The first matching check wins: switch, checkbox, radio, slider, dropdown,
     * link, tab, any other checkable, button-like, otherwise "". So a "SwitchCompat" is "开关" even
     * though it is checkable.
     */
    public static String classifyNodeType(NodeSnapshot node, boolean hasDirectText, String parentClass) {
        String cls = node.className;
        String simpleName = StringUtils.substringAfterLast(cls, '.', cls);
        String role = node.role;
        if (StringUtils.contains(simpleName, "Switch", false) || simpleName.equals("ToggleButton") || Objects2.areEqual(role, "switch")
                || Objects2.areEqual(role, "开关")) {
            return "开关";
        }
        if (simpleName.equals("CheckBox") || simpleName.equals("CheckedTextView") || Objects2.areEqual(role, "checkbox")
                || Objects2.areEqual(role, "复选框")) {
            return "勾选框";
        }
        if (simpleName.equals("RadioButton") || Objects2.areEqual(role, "radio") || Objects2.areEqual(role, "radiobutton")
                || Objects2.areEqual(role, "单选按钮")) {
            return "单选";
        }
        if (simpleName.equals("SeekBar") || simpleName.equals("RatingBar") || StringUtils.contains(simpleName, "Slider", false)
                || Objects2.areEqual(role, "slider") || Objects2.areEqual(role, "滑块")) {
            return "滑块";
        }
        if (simpleName.equals("Spinner") || Objects2.areEqual(role, "combobox") || Objects2.areEqual(role, "popupbutton")
                || Objects2.areEqual(role, "下拉列表")) {
            return "下拉框";
        }
        if (Objects2.areEqual(role, "link") || Objects2.areEqual(role, "链接")) {
            return "链接";
        }
        // Tab-like also covers any node whose parent class contains TabWidget, TabLayout or
        // BottomNavigation, whatever its own class.
        boolean tabLike = StringUtils.contains(simpleName, "TabView", false) || StringUtils.endsWith(simpleName, "$Tab", false)
                || simpleName.equals("Tab") || Objects2.areEqual(role, "tab") || Objects2.areEqual(role, "标签")
                || StringUtils.contains(simpleName, "NavigationItemView", false) || StringUtils.contains(simpleName, "NavigationBarItemView", false)
                || parentClass != null && (StringUtils.contains(parentClass, "TabWidget", false) || StringUtils.contains(parentClass, "TabLayout", false)
                || StringUtils.contains(parentClass, "BottomNavigation", false));
        if (tabLike) {
            return "标签";
        }
        if (node.checkable) {
            return "勾选框";
        }
        // Button-like includes images and, when hasDirectText is set, any childless node, so a
        // childless clickable text reads as "按钮".
        boolean buttonLike = simpleName.equals("Button") || simpleName.equals("ImageButton") || StringUtils.endsWith(simpleName, "Button", false)
                || Objects2.areEqual(role, "button") || Objects2.areEqual(role, "按钮") || UiDescriber.isImageNode(node)
                || hasDirectText && node.children.isEmpty();
        if (buttonLike) {
            return "按钮";
        }
        return "";
    }

    /**
     * Emits the pending middle items as rows at depth 2, preceded by a middle header only when
     * first is set, then clears first and starts a new pending list. An empty list does nothing,
     * so the flag survives until items arrive.
     */
    public static final void flushPending(Holder items, Flag first, ArrayList out) {
        if (!((Collection) items.items).isEmpty()) {
            if (first.value) {
                out.add(new Row(Region.MIDDLE.title(), false));
            }
            first.value = false;
            appendRows((List) items.items, 2, out, false, null, null);
            items.items = new ArrayList<>();
        }
    }
}
