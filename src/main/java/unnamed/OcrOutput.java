/*
 * Holds recognized on-screen text regions and turns them into a numbered text listing plus
 * tappable records. withOcrRegions walks the regions in order and drops short ones already matched
 * by a single native target. It writes one line per kept region under a UTF-8 byte budget and
 * builds a NodeRecord for each region with a point. The result is made through copy, which keeps
 * this output's bound lists and sensitiveText. mergeInto and appendTextTo then fold an output's
 * records, subtitle keys and read-only texts into a FindResult.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class OcrOutput {
    public final String text;
    public final boolean sensitiveText;
    public final boolean hasPoints;
    public final List<NodeRecord> elements;
    public final List<Region> regions;
    /**
     * When true on input, withOcrRegions appends the truncation notice even if every region fit
     * the budget.
     */
    public final boolean truncated;
    public final List<String> readOnlyTexts; // texts of regions without a point
    public final List redactedBounds;
    public final List secretBounds;

    // Each set bit in defaults replaces the matching argument with the empty list or false.
    public OcrOutput(String text, boolean sensitiveText, boolean hasPoints, List regions, boolean truncated, ArrayList readOnlyTexts, List redactedBounds, List secretBounds, int defaults) {
        // The elements argument is always replaced by EmptyList.INSTANCE, whatever the bits say; no bit selects
        // it.
        this(text, sensitiveText, hasPoints, EmptyList.INSTANCE, (defaults & 0x10) != 0 ? EmptyList.INSTANCE : regions, (defaults & 0x20) != 0 ? false : truncated, (defaults & 0x40) != 0 ? EmptyList.INSTANCE : readOnlyTexts, (defaults & 0x80) != 0 ? EmptyList.INSTANCE : redactedBounds, (defaults & 0x100) != 0 ? EmptyList.INSTANCE : secretBounds);
    }

    /**
     * regions, readOnlyTexts and both bound lists are null-checked through getClass and throw
     * NullPointerException when null; text and elements are stored without a check.
     */
    public OcrOutput(String text, boolean sensitiveText, boolean hasPoints, List elements, List regions, boolean truncated, List readOnlyTexts, List redactedBounds, List secretBounds) {
        regions.getClass();
        readOnlyTexts.getClass();
        redactedBounds.getClass();
        secretBounds.getClass();
        this.text = text;
        this.sensitiveText = sensitiveText;
        this.hasPoints = hasPoints;
        this.elements = elements;
        this.regions = regions;
        this.truncated = truncated;
        this.readOnlyTexts = readOnlyTexts;
        this.redactedBounds = redactedBounds;
        this.secretBounds = secretBounds;
    }

    /**
     * Returns searchResult itself, with updatedText ignored, when there are no records and no
     * read-only texts to add. Otherwise the records and read-only texts go after searchResult's
     * own, and count, enabled, limit and meta carry over unchanged.
     */
    public final FindResult mergeInto(FindResult searchResult, String updatedText) {
        searchResult.getClass();
        updatedText.getClass();
        List elements = this.elements;
        boolean empty = elements.isEmpty();
        List readOnlyTexts = this.readOnlyTexts;
        if (empty && readOnlyTexts.isEmpty()) {
            return searchResult;
        }
        ArrayList merged = CollectionUtils.concat(searchResult.elements, elements);
        int count = searchResult.count;
        boolean enabled = searchResult.enabled;
        Set existing = searchResult.keys;
        ArrayList values = new ArrayList<>(CollectionUtils.sizeOrDefault(elements));
        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            values.add(((NodeRecord) iterator.next()).subtitleText);
        }
        // The new records' subtitle texts come first, then the existing keys, and a text already
        // present is kept once: ["a","b"] with {"b","c"} gives a, b, c.
        LinkedHashSet set = (LinkedHashSet) kotlin.collections.CollectionsKt.union(values, existing);
        int limit = searchResult.limit;
        ArrayList mergedTexts = CollectionUtils.concat(searchResult.readOnlyTexts, readOnlyTexts);
        ScreenMeta meta = searchResult.meta;
        return new FindResult(updatedText, merged, count, enabled, set, limit, mergedTexts, meta);
    }

    /**
     * Joins the two texts with a newline, so "A" and "B" give A, newline, B. When mergeInto has
     * nothing to add, the joined text is discarded.
     */
    public static FindResult appendTextTo(OcrOutput output, FindResult result) {
        return output.mergeInto(result, result.text + "\n" + output.text);
    }

    /**
     * Each set bit keeps the source's field instead of the argument: 1 text, 2 sensitiveText, 4
     * hasPoints, 8 elements, 0x20 truncated, 0x40 readOnlyTexts, 0x80 redactedBounds, 0x100
     * secretBounds. regions always comes from source. Flags 402 (0x100 + 0x80 + 0x10 + 0x2) keep
     * secretBounds, redactedBounds and sensitiveText and replace the rest.
     */
    public static OcrOutput copy(OcrOutput source, String text, boolean sensitiveText, boolean hasPoints, List elements, boolean truncated, List readOnlyTexts, List redactedBounds, List secretBounds, int flags) {
        String newText = (flags & 1) != 0 ? source.text : text;
        boolean newSensitiveText = (flags & 2) != 0 ? source.sensitiveText : sensitiveText;
        boolean newHasPoints = (flags & 4) != 0 ? source.hasPoints : hasPoints;
        List newElements = (flags & 8) != 0 ? source.elements : elements;
        List newRegions = source.regions;
        boolean newTruncated = (flags & 0x20) != 0 ? source.truncated : truncated;
        List newReadOnlyTexts;
        if ((flags & 0x40) != 0) {
            newReadOnlyTexts = source.readOnlyTexts;
        } else {
            newReadOnlyTexts = readOnlyTexts;
        }
        List newRedactedBounds;
        if ((flags & 0x80) != 0) {
            newRedactedBounds = source.redactedBounds;
        } else {
            newRedactedBounds = redactedBounds;
        }
        List newSecretBounds;
        if ((flags & 0x100) != 0) {
            newSecretBounds = source.secretBounds;
        } else {
            newSecretBounds = secretBounds;
        }
        // The null checks run after the choice, so a null argument is accepted when its bit
        // selects the source's value.
        source.getClass();
        newText.getClass();
        newElements.getClass();
        newRegions.getClass();
        newReadOnlyTexts.getClass();
        newRedactedBounds.getClass();
        newSecretBounds.getClass();
        return new OcrOutput(newText, newSensitiveText, newHasPoints, newElements, newRegions, newTruncated, newReadOnlyTexts, newRedactedBounds, newSecretBounds);
    }

    @Override
    public final boolean equals(Object o) {
        // Compares the same fields that hashCode mixes, so equal outputs also hash equally.
        if (this == o) {
            return true;
        }
        if (!(o instanceof OcrOutput)) {
            return false;
        }
        OcrOutput other = (OcrOutput) o;
        if (!Equality.areEqual(text, other.text)) {
            return false;
        }
        if (sensitiveText != other.sensitiveText) {
            return false;
        }
        if (hasPoints != other.hasPoints) {
            return false;
        }
        if (!Equality.areEqual(elements, other.elements)) {
            return false;
        }
        if (!Equality.areEqual(regions, other.regions)) {
            return false;
        }
        if (truncated != other.truncated) {
            return false;
        }
        if (!Equality.areEqual(readOnlyTexts, other.readOnlyTexts)) {
            return false;
        }
        if (!Equality.areEqual(redactedBounds, other.redactedBounds)) {
            return false;
        }
        if (!Equality.areEqual(secretBounds, other.secretBounds)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses a multiplier-31 chain over the fields in declaration order, with secretBounds added
        // last.
        int hash = IdGenerator.hashObject(IdGenerator.hashObject(Failures.hashBoolean(IdGenerator.hashObject(IdGenerator.hashObject(Failures.hashBoolean(Failures.hashBoolean(text.hashCode() * 31, 31, this.sensitiveText), 31, hasPoints), 31, elements), 31, regions), 31, truncated), 31, readOnlyTexts), 31, redactedBounds);
        return secretBounds.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Output(text=" + text + ", sensitiveText=" + sensitiveText + ", hasPoints=" + hasPoints + ", elements=" + elements + ", regions=" + regions + ", truncated=" + truncated + ", readOnlyTexts=" + readOnlyTexts + ", redactedBounds=" + redactedBounds + ", secretBounds=" + secretBounds + ")";
    }

    /**
     * Returns this unchanged when hasPoints is false. baseIndex is the first bracket number to
     * hand out. windowId and packageName are stamped on every record and, together with targets,
     * decide which regions are skipped.
     */
    public final OcrOutput withOcrRegions(int baseIndex, int windowId, String packageName, List targets) {
        if (!this.hasPoints) {
            return this;
        }
        StringBuilder builder = new StringBuilder("本机文字区域（方括号编号可用于 tap，仍走原坐标确认；V 行只读，文字不证明页面完整或目标可点击）：\n");
        ArrayList elementList = new ArrayList<>();
        ArrayList readOnlyList = new ArrayList<>();
        Charset charset = Charsets.UTF_8;
        byte[] headerBytes = "本机文字区域（方括号编号可用于 tap，仍走原坐标确认；V 行只读，文字不证明页面完整或目标可点击）：\n".getBytes(charset);
        headerBytes.getClass();
        // The count starts with the header bytes, and every check also reserves the notice bytes,
        // so the final text stays within 16384 UTF-8 bytes.
        int totalLength = headerBytes.length;
        byte[] footerBytes = "\n文字识别列表已截断，结果不完整；不能据此证明页面安全。".getBytes(charset);
        footerBytes.getClass();
        int footerLength = footerBytes.length;
        Iterator iterator = this.regions.iterator();
        boolean truncatedFlag;
        while (true) {
            if (!iterator.hasNext()) {
                // Running out of regions keeps the incoming truncated flag, so an output that was
                // already truncated still gets the notice.
                truncatedFlag = this.truncated;
                break;
            }
            Region region = (Region) iterator.next();
            IntRect bounds = region.bounds;
            boolean risk = region.risk;
            ObjectPair point = region.point;
            String regionText = region.text;
            // A short region already covered by exactly one native target with the same text is skipped.
            if (!risk && point != null && bounds != null && packageName != null) {
                int textLength = regionText.length();
                if (1 <= textLength && textLength < 60) {
                    boolean empty = targets.isEmpty();
                    int matches = 0;
                    if (!empty) {
                        for (NativeTarget target : (List<NativeTarget>) targets) {
                            int targetWindowId = target.windowId;
                            IntRect targetBounds = target.bounds;
                            // A target counts only when it is in the same window and package, its
                            // label and fullText both equal the region text, and its non-empty
                            // bounds contain the region's bounds. The ++matches < 0 test only
                            // guards the counter against overflow.
                            if (targetWindowId == windowId && Equality.areEqual(target.packageName, packageName) && Equality.areEqual(target.label, regionText) && Equality.areEqual(target.fullText, regionText) && !targetBounds.isEmpty() && targetBounds.left <= bounds.left && targetBounds.top <= bounds.top && targetBounds.right >= bounds.right && targetBounds.bottom >= bounds.bottom && ++matches < 0) {
                                kotlin.collections.CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    // Zero or several matching targets keep the region. A skipped region uses up
                    // no index and adds no line.
                    if (matches == 1) {
                        continue;
                    }
                }
            }
            // Numbers count only the records already added, so point-less lines don't advance
            // them: with baseIndex 5, regions with a point, without one and with one get 5, none
            // and 6.
            int index = elementList.size() + baseIndex;
            // Listing lines show at most 60 characters of the text; the record's long text allows
            // 300.
            String shortText = ScreenDescriber.truncate(60, regionText);
            String lineText;
            if (point == null) {
                lineText = region.legacy;
            } else {
                FileNameSanitizer sanitizer = JsonCodec.validator;
                // Built by Failures.buildIndexed from the index, the bracket text, the quoted
                // short text and a warning mark for risk regions, then ended with a newline.
                lineText = Failures.buildIndexed(index, "[", "] 文字区域 ", JsonCodec.quote(shortText), risk ? " ⚠" : "").append("\n").toString();
            }
            byte[] lineBytes = lineText.getBytes(Charsets.UTF_8);
            lineBytes.getClass();
            totalLength += lineBytes.length;
            // With 16300 bytes counted and a 100-byte line, 16400 plus the notice bytes exceeds
            // 16384. That line and every later region are then dropped, and the output is marked
            // truncated.
            if (totalLength + footerLength > 16384) {
                truncatedFlag = true;
                break;
            }
            builder.append(lineText);
            if (point == null) {
                // Point-less regions are listed but become read-only texts, with no record.
                readOnlyList.add(regionText);
            } else {
                // The id joins the window, bounds and full text, so window 7 and text Hi give
                // ocr|w7|<bounds>|Hi. The key uses only the 60-character text after ocr|.
                String ocrId = "ocr|w" + windowId + "|" + bounds + "|" + regionText;
                ActionType kind = ActionType.ITEM;
                String longText = ScreenDescriber.truncate(300, regionText);
                // A record needs bounds, so a region with a point but no bounds reaches
                // Preconditions2.illegalState.
                if (bounds == null) {
                    Preconditions2.illegalState("Required value was null.");
                    return null;
                }
                Set exclusions = SecretHints.entries;
                String sanitized = OcrBlocklist.isBlocked(regionText, null);
                String key = "ocr|".concat(shortText);
                ObjectPair point2 = region.point;
                String text2 = region.text;
                // Each record carries the index, window, package, kind ITEM, both truncated texts,
                // bounds, the blocklist result, the id and key, and the region's point and raw
                // text; the other arguments are fixed.
                elementList.add(new NodeRecord(index, windowId, packageName, -1, kind, "文字区域", shortText, longText, bounds, false, false, false, false, false, 0, false, null, sanitized, null, null, ocrId, key, null, null, null, false, point2, text2, false, false, false, null, null, null, null, null, 0, false, -411041792, 127));
            }
        }
        if (truncatedFlag) {
            builder.append("\n文字识别列表已截断，结果不完整；不能据此证明页面安全。");
        }
        // Flags 402 keep this output's sensitiveText, redactedBounds, secretBounds and regions, so
        // the false passed for sensitiveText is ignored. hasPoints is true only if a record was
        // made, so a later call returns a record-less result unchanged.
        return copy(this, builder.toString(), false, !elementList.isEmpty(), CollectionUtils.toList(elementList), truncatedFlag, CollectionUtils.toList(readOnlyList), null, null, 402);
    }
}
