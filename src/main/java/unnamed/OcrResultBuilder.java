/*
 * Turns an on-device text recognition outcome into a text listing of the recognized lines, with
 * sensitive values masked, optional capture-pixel boxes and tap points, and capture-space
 * rectangles to mask. buildResult$focusCurrent answers outcomes that are not Recognized with a
 * fixed message; otherwise it first calls analyzeLayout$focusCurrent. That analysis finds
 * sensitive labels with sensitiveTextPattern, links each label to nearby value lines by geometry,
 * and reports which line indices to mask and whether some value could not be placed. The builder
 * then walks the lines in order, scales screen bounds into capture pixels and binary-searches tap
 * points with findBoundary, stopping at 256 lines or 16384 UTF-8 bytes. The patterns and stop
 * words are built once in the static initializer and shared by all these methods.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.GroupingKt;
import kotlin.ranges.IntRange;
import kotlin.sequences.SequencesKt;
import kotlin.text.CharsKt;
import kotlin.text.RegexOption;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class OcrResultBuilder {

    /**
     * Matches verification-code labels; otp and one-time count only as whole words, because the
     * lookarounds reject an adjacent letter, digit or underscore. The analysis uses it to send
     * such labels to digit-run candidates only.
     */
    public static final RegexPattern verificationCodePattern = new RegexPattern("验证码|校验码|动态码|verification\\s+code|(?<![\\p{L}\\p{N}_])(?:otp|one[-\\s]time)(?![\\p{L}\\p{N}_])", RegexOption.IGNORE_CASE);

    /**
     * One digit followed by 3 to 7 more, so 4 to 8 digits, each pair optionally separated by
     * spaces, tabs or hyphens; "12 34-56" matches as a 6-digit run.
     */
    public static final RegexPattern digitSequencePattern = new RegexPattern("\\p{Nd}(?:[\\p{Zs}\\t-]*\\p{Nd}){3,7}");

    /**
     * The same run, anchored at the start after optional separators and 为/是, and not followed by
     * another digit; "：123456" matches, but a 9-digit run never does, since every shorter prefix
     * is still followed by a digit.
     */
    public static final RegexPattern digitSequenceLinePattern = new RegexPattern("^[\\s:：=]*(?:为|是)?[\\s:：=]*\\p{Nd}(?:[\\p{Zs}\\t-]*\\p{Nd}){3,7}(?![\\p{Zs}\\t-]*\\p{Nd})");

    /**
     * Verification pattern plus the remaining blocklist words as alternatives, case-insensitive;
     * built in the static block below.
     */
    public static final RegexPattern sensitiveTextPattern;

    /**
     * Leading separators and an optional 为/是; every part is optional, so it can match the empty
     * string.
     */
    public static final RegexPattern leadingLabelPattern;

    /**
     * Two or more bullet-like characters in a row, which lets a line already shown as dots count
     * as a same-line value.
     */
    public static final RegexPattern bulletPattern;

    /**
     * Lower-case button and field-hint words; isCandidateValue rejects a text that equals one of
     * them.
     */
    public static final Set stopWords;

    static {
        // The raw source is reused so the combined pattern keeps the lookarounds of the
        // verification pattern.
        String pattern = verificationCodePattern.nativePattern.pattern();
        // blocklist words not already covered by the verification code pattern
        ArrayList keywords = new ArrayList<>();
        // Blocklist words that the verification pattern already matches are left out of the extra
        // alternatives.
        for (Object word : OcrBlocklist.words) {
            if (!verificationCodePattern.containsMatch((String) word)) {
                keywords.add(word);
            }
        }
        // The remaining words are sorted with Comparator2, each is passed through
        // ValueTransformer, and they are joined with "|" after the verification source.
        String str = pattern + "|" + CollectionUtils.joinToString(CollectionUtils.sortedWith(keywords, new Comparator2(12)), "|", null, null, new ValueTransformer(13), 30);
        sensitiveTextPattern = new RegexPattern(str, RegexOption.IGNORE_CASE);
        leadingLabelPattern = new RegexPattern("^[\\s:：=]*(?:为|是)?[\\s:：=]*");
        bulletPattern = new RegexPattern("[•●·∙⋅＊*]{2,}");
        stopWords = ArrayOps.setOfArray(new String[]{"继续", "下一步", "上一步", "返回", "取消", "确定", "确认", "完成", "关闭", "登录", "登陆", "注册", "显示", "隐藏", "查看", "复制", "保存", "重试", "刷新", "应用", "跳过", "是", "否", "连接", "断开", "加入", "continue", "next", "previous", "back", "cancel", "ok", "okay", "confirm", "done", "close", "login", "log in", "sign in", "register", "sign up", "show", "hide", "copy", "save", "retry", "refresh", "apply", "skip", "yes", "no", "connect", "disconnect", "join", "required", "optional", "必填", "选填", "可选", "明文"});
    }

    /**
     * Computes ceil(value * denominator / numerator) in long arithmetic for non-negative values;
     * 101 * 540 / 1080 = 50.5 gives 51. It is used for right and bottom edges, so a scaled box is
     * never cut short. numerator must not be zero.
     */
    public static int scaleUpCeil(int value, int denominator, int numerator) {
        long delta = (value * (long) denominator);
        return (int) ((delta + numerator - 1) / numerator);
    }

    /**
     * Floor of value * factor / scale in long arithmetic; 101 * 540 / 1080 gives 50. It is used
     * for left and top edges.
     */
    public static int scaleDownFloor(int value, int factor, int scale) {
        return (int) ((value * (long) factor) / scale);
    }

    /**
     * anchor is the screen rectangle that was captured and anchorCapture describes the capture
     * image: size, origin and scale. Returns null only for an outcome type it does not know.
     */
    public static OcrOutput buildResult$focusCurrent(OcrOutcome outcome, int screenWidth, int screenHeight, VisualBounds anchor, ImageGeometry anchorCapture) {
        int top = anchor.top;
        int left = anchor.left;
        int bottom = anchor.bottom;
        int right = anchor.right;
        float sy = anchorCapture.scaleY;
        float sx = anchorCapture.scaleX;
        int captureHeight = anchorCapture.height;
        int captureWidth = anchorCapture.width;
        boolean recognized = outcome instanceof Recognized;
        // Any outcome other than Recognized gets a message-only result with no regions, points or
        // mask boxes.
        if (!recognized) {
            String reason;
            if (recognized) {
                reason = "本机识别结果仅留在本机，未提供视觉元素；不能据此猜坐标，请 handoff。";
            } else if (outcome instanceof FailedResult) {
                reason = "本机文字识别失败或结果不完整，未提供视觉元素；请 handoff。";
            } else {
                // An unknown outcome type is logged and yields null instead of a result.
                if (!(outcome instanceof OcrUnavailable)) {
                    Logger3.logUnexpected();
                    return null;
                }
                FrameStatus status = ((OcrUnavailable) outcome).status;
                // Each known FrameStatus picks its own explanation; any other status falls back to
                // the generic unavailable text.
                reason = switch (status) {
                    case DISABLED -> "本机文字识别已关闭";
                    case NOT_INSTALLED -> "本机文字识别后端尚未安装，未提供视觉元素；不能据此猜坐标，请 handoff。";
                    case PRIVACY_UNVERIFIED -> "无法确认本屏的本机识别隐私边界，未识别文字；请 handoff。";
                    default -> "本次本机文字识别不可用，未提供视觉元素；请 handoff。";
                };
            }
            return new OcrOutput(reason, false, false, null, false, null, null, null, 504);
        }
        // The analysis is computed before listing, because its sensitive indices decide which
        // lines are masked and its boxes decide where points may not go.
        LayoutAnalysis analysis = analyzeLayout$focusCurrent(outcome, screenWidth, screenHeight, captureWidth, captureHeight);
        List redactedBoxes = analysis.redactedBoxes;
        Set sensitiveIndices = analysis.sensitiveIndices;
        boolean unresolved = analysis.unresolved;
        boolean textAltered = false;
        // textAltered is true when any line is masked, or else when normalizing some line changes
        // its text; the scan stops at the first such line.
        if (sensitiveIndices.isEmpty()) {
            for (Object obj : ((Recognized) outcome).lines) {
                OcrLine line = (OcrLine) obj;
                RegexPattern pattern = TextNormalizer.pattern;
                if (!Objects2.areEqual(TextNormalizer.normalize(line.text), line.text)) {
                    textAltered = true;
                    break;
                }
            }
        } else {
            textAltered = true;
        }
        ArrayList lineRefs = new ArrayList<>();
        // The header names the capture size in pixels; its UTF-8 length starts the running byte
        // count.
        StringBuilder builder = new StringBuilder("本机文字区域（截图像素 " + captureWidth + "×" + captureHeight + "）：V 编号不是 tap 的原生 id；坐标仅供 tap_xy，仍须原有确认。文字不证明完整、安全或可点击。\n");
        // When a secret value could not be placed, the header says the whole capture was left out
        // and the text is read-only.
        if (unresolved) {
            builder.append("未能确定秘密字段的值区域，已省略整张截图；本机文字只读。\n");
        }
        String text = builder.toString();
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = text.getBytes(utf8);
        // Despite its name, utf8Budget is the running total of UTF-8 bytes used so far.
        int utf8Budget = bytes.length;
        byte[] markerBytes = "\n文字识别列表已截断，结果不完整；不能据此证明页面安全。".getBytes(utf8);
        // The truncation marker's length is held back so the marker can still be appended within
        // the 16384-byte limit.
        int reserved = markerBytes.length;
        // the capture must map exactly onto the anchor for capture coordinates to be trusted
        boolean geometryValid = screenWidth > 0 && screenHeight > 0 && anchor.isValid() && (long) right - left <= 2147483647L && (long) bottom - top <= 2147483647L && captureWidth > 0 && captureHeight > 0 && anchorCapture.left == left && anchorCapture.top == top && Math.abs(sx) <= Float.MAX_VALUE && Math.abs(sy) <= Float.MAX_VALUE && sx > 0.0f && sy > 0.0f && sx == (float) captureWidth / (right - left) && sy == (float) captureHeight / (bottom - top);
        Iterator iterator = ((Recognized) outcome).lines.iterator();
        int slot = 0;
        boolean hasPoint = false;
        boolean truncated;
        while (true) {
            if (!iterator.hasNext()) {
                truncated = false;
                break;
            }
            // recoIndex is the 1-based V number shown; slot is the 0-based index that
            // sensitiveIndices uses.
            int recoIndex = slot + 1;
            OcrLine line = (OcrLine) iterator.next();
            // At most 256 lines are listed. The check runs only when a 257th line exists, so
            // exactly 256 lines are not marked as truncated.
            if (slot == 256) {
                builder.append("\n文字识别列表已截断，结果不完整；不能据此证明页面安全。");
                truncated = true;
                break;
            }
            boolean contains = sensitiveIndices.contains(slot);
            String shown;
            // A masked line always shows four dots, whatever its text and length.
            if (contains) {
                shown = "••••";
            } else {
                RegexPattern pattern = TextNormalizer.pattern;
                shown = TextNormalizer.normalize(line.text);
            }
            // A masked line, or one whose text changed when normalized, gets no tap point, because
            // the findBoundary calls below are skipped for it.
            boolean normalized = contains || !Objects2.areEqual(shown, line.text);
            boolean redactedOrBlocked;
            // An unmasked line is still flagged when the blocklist check returns a non-null match.
            if (!contains) {
                Set hints = SecretHints.entries;
                redactedOrBlocked = OcrBlocklist.isBlocked(line.text, null) != null;
            } else {
                redactedOrBlocked = true;
            }
            VisualBounds visualBounds = null;
            // A box is given only for a line inside the screen and when geometryValid holds, which
            // requires sx to equal captureWidth / anchor width exactly. With a 1080x2400 screen, a
            // 540x1200 capture and a line at [100,200,301,260), the box is [50,100,151,130).
            if (screenWidth > 0 && screenHeight > 0 && line.left >= 0 && line.top >= 0 && line.right > line.left && line.bottom > line.top && line.right <= screenWidth && line.bottom <= screenHeight && geometryValid) {
                visualBounds = new VisualBounds(scaleDownFloor(line.left, captureWidth, screenWidth), scaleDownFloor(line.top, captureHeight, screenHeight), scaleUpCeil(line.right, captureWidth, screenWidth), scaleUpCeil(line.bottom, captureHeight, screenHeight));
            }
            // Searches capture columns inside the box for the first one whose probed coordinate,
            // measured from the anchor's left edge, falls within the line's screen span. AxisProbe
            // with axis 0 supplies those probes.
            Integer valueOf = (visualBounds == null || normalized || unresolved) ? null : findBoundary(visualBounds.left, visualBounds.right, left, right - left, screenWidth, line.left, line.right, new AxisProbe(anchorCapture, 0));
            // The same search on the vertical axis, using the box's top and bottom and AxisProbe
            // with axis 1.
            Integer valueOf2 = (visualBounds == null || normalized || unresolved) ? null : findBoundary(visualBounds.top, visualBounds.bottom, top, bottom - top, screenHeight, line.top, line.bottom, new AxisProbe(anchorCapture, 1));
            ObjectPair point = null;
            // A point exists only when both axes resolve and it lies outside every redacted box; a
            // point inside one stays null, so the line is listed as read-only.
            if (valueOf != null && valueOf2 != null) {
                if (!redactedBoxes.isEmpty()) {
                    Iterator iterator2 = redactedBoxes.iterator();
                    while (true) {
                        if (!iterator2.hasNext()) {
                            point = new ObjectPair(valueOf, valueOf2);
                            break;
                        }
                        IntRect bounds = (IntRect) iterator2.next();
                        if (bounds.contains(valueOf, valueOf2)) {
                            break;
                        }
                    }
                } else {
                    point = new ObjectPair(valueOf, valueOf2);
                }
            }
            String escaped = JsonCodec.escape(shown);
            String suffix = redactedOrBlocked ? " [敏感线索，需逐步确认或交用户]" : "";
            // The box is shown half-open, with the right and bottom edges excluded.
            String box = visualBounds != null ? " box=[" + visualBounds.left + "," + visualBounds.top + "," + visualBounds.right + "," + visualBounds.bottom + ")" : "";
            String point2 = point != null ? " point=(" + point.first + "," + point.second + ")" : " [只读文字，未提供点击点]";
            String current = "V" + recoIndex + " " + escaped + suffix + box + point2 + "\n";
            byte[] ewBytes = current.getBytes(Charsets.UTF_8);
            utf8Budget += ewBytes.length;
            // If this line would leave no room for the reserved marker, the marker is appended
            // instead and the line is dropped.
            if (utf8Budget + reserved > 16384) {
                builder.append("\n文字识别列表已截断，结果不完整；不能据此证明页面安全。");
                truncated = true;
                break;
            }
            builder.append(current);
            // Each listed line is kept as a Region. A line with a point also gets its screen
            // bounds scaled to the anchor's size and shifted by the anchor's origin, with floor
            // for left/top and ceil for right/bottom.
            lineRefs.add(new Region(shown, redactedOrBlocked, current, point, point != null ? new IntRect(scaleDownFloor(line.left, right - left, screenWidth) + left, scaleDownFloor(line.top, bottom - top, screenHeight) + top, scaleUpCeil(line.right, right - left, screenWidth) + left, scaleUpCeil(line.bottom, bottom - top, screenHeight) + top) : null));
            if (point != null) {
                hasPoint = true;
            }
            // slot advances only after a line is appended, so a dropped line never takes a V
            // number.
            slot = recoIndex;
        }
        String result = builder.toString();
        List regions = CollectionUtils.toList(lineRefs);
        // texts runs parallel to regions, giving the text shown for each listed line, dots
        // included.
        ArrayList texts = new ArrayList<>(CollectionUtils.sizeOrDefault(lineRefs));
        for (Object obj : lineRefs) {
            texts.add(((Region) obj).text);
        }
        return new OcrOutput(result, textAltered, hasPoint, regions, truncated, texts, redactedBoxes, analysis.secretBoxes, 8);
    }

    // Binary search for the first capture coordinate in [start, end) whose screen offset reaches the content start.
    public static Integer findBoundary(int start, int end, int screenOriginX, int screenSpan, int screenDimension, int contentStart, int contentEnd, Function1 readAt) {
        // Lower-bound binary search. It assumes the probed values do not decrease over [start,
        // end).
        int low = start;
        int high = end;
        // Both sides are cross-multiplied: the content edge by screenSpan, the probe offset by
        // screenDimension. This compares the two positions without division, and long keeps the
        // products from overflowing.
        long contentScaledStart = contentStart * (long) screenSpan;
        long contentScaledEnd = contentEnd * (long) screenSpan;
        while (low < high) {
            // The midpoint is taken in long so low + high cannot overflow int.
            int probe = (int) (((long) low + high) / 2L);
            long offsetScaled = ((long) ((Number) readAt.invoke(probe)).intValue() - screenOriginX) * screenDimension;
            if (offsetScaled < contentScaledStart) {
                low = probe + 1;
            } else {
                high = probe;
            }
        }
        // No coordinate in the range reaches the content start, so there is no boundary.
        if (low == end) {
            return null;
        }
        long candidateScaled = ((long) ((Number) readAt.invoke(low)).intValue() - screenOriginX) * screenDimension;
        // The coordinate found must also lie before contentEnd. Example: start 50, end 151, origin
        // 0, span and dimension 1080, content [100,301) and probes returning 2p give 50, since
        // 2*50 = 100 is inside the content span.
        if (candidateScaled < contentScaledStart || candidateScaled >= contentScaledEnd) {
            return null;
        }
        return low;
    }

    /**
     * A text counts as a value when, after the leading separator and whitespace are stripped and
     * arrows are trimmed from both ends, it is not empty, its lower-case form is not a stop word,
     * and it does not start with an opening bracket. "：Next >" trims to "next" and fails; "abc123"
     * passes.
     */
    public static boolean isCandidateValue(String text) {
        String stripped = leadingLabelPattern.nativePattern.matcher(text).replaceFirst("");
        String selected = StringUtils.trim(stripped).toString();
        int startInclusive = 0;
        int alpha = selected.length() - 1;
        boolean letter = false;
        // trim whitespace and arrow characters from both ends
        while (startInclusive <= alpha) {
            int space = letter ? alpha : startInclusive;
            boolean blank = CharsKt.isWhitespace(selected.charAt(space)) || StringUtils.containsChar(">›»→←«‹", selected.charAt(space));
            if (!letter) {
                if (blank) {
                    startInclusive++;
                } else {
                    letter = true;
                }
            } else {
                if (!blank) {
                    break;
                }
                alpha--;
            }
        }
        // Lower-casing with Locale.ROOT keeps the stop-word lookup independent of the device
        // locale.
        String priorWord = selected.subSequence(startInclusive, alpha + 1).toString().toLowerCase(Locale.ROOT);
        if (priorWord.length() > 0 && !stopWords.contains(priorWord)) {
            if (selected.length() == 0) {
                throw new NoSuchElementException("Char sequence is empty.");
            }
            // The bracket test reads the first character before the arrows are trimmed, so a text
            // opening with an arrow is not treated as a bracketed hint.
            if (!StringUtils.containsChar("(（[【{", selected.charAt(0))) {
                return true;
            }
        }
        return false;
    }

    /**
     * One sanitizer instance serves every analyzeLayout call.
     */
    public static final LayoutSanitizer sanitizer = new LayoutSanitizer();

    /** The layout analysis of the outcome (see analyzeLayout$focusCurrent), sanitized. */
    public static SanitizedLayout analyzeLayout(OcrOutcome outcome, int screenWidth, int screenHeight, int captureWidth, int captureHeight) {
        return sanitizer.sanitize(outcome, analyzeLayout$focusCurrent(outcome, screenWidth, screenHeight, captureWidth, captureHeight));
    }

    /**
     * Returns the capture-pixel mask boxes, the boxes of sensitive lines only, the unresolved flag
     * and the sensitive line indices; any outcome other than Recognized gives empty results.
     */
    public static LayoutAnalysis analyzeLayout$focusCurrent(OcrOutcome outcome, int screenWidth, int screenHeight, int captureWidth, int captureHeight) {
        if (!(outcome instanceof Recognized)) {
            EmptyList empty = EmptyList.INSTANCE;
            return new LayoutAnalysis(empty, empty, false, EmptySet.INSTANCE);
        }
        List lines = ((Recognized) outcome).lines;
        ArrayList boxes = new ArrayList<>(CollectionUtils.sizeOrDefault(lines));
        for (Object obj : lines) {
            OcrLine line = (OcrLine) obj;
            int left = line.left;
            int top = line.top;
            int right = line.right;
            int bottom = line.bottom;
            IntRect bounds = null;
            // A line gets a screen box only when it lies wholly inside the screen; a line without
            // one can be neither a linked value nor a placed label.
            if (left >= 0 && top >= 0 && right > left && bottom > top && right <= screenWidth && bottom <= screenHeight) {
                bounds = new IntRect(left, top, right, bottom);
            }
            boxes.add(bounds);
        }
        ArrayList sensitiveMatches = new ArrayList<>(CollectionUtils.sizeOrDefault(lines));
        for (Object obj : lines) {
            // All label matches are kept per line, because one line can hold several labels.
            sensitiveMatches.add(SequencesKt.toList(RegexPattern.findAll(sensitiveTextPattern, ((OcrLine) obj).text)));
        }
        IntRange indices = CollectionsKt.getIndices(lines);
        LinkedHashSet sensitiveIndices = new LinkedHashSet<>();
        Iterator iterator2 = indices.iterator();
        // A line is sensitive when it holds a label match or when SecretHints flags its text.
        while (iterator2.hasNext()) {
            Object index = iterator2.next();
            int position = ((Number) index).intValue();
            if (((Collection) sensitiveMatches.get(position)).isEmpty()) {
                Set hints = SecretHints.entries;
                if (!SecretHints.containsHint(((OcrLine) lines.get(position)).text)) {
                    continue;
                }
            }
            sensitiveIndices.add(index);
        }
        IntRange unrelatedIndices = CollectionsKt.getIndices(lines);
        ArrayList linkedIndices = new ArrayList<>();
        Iterator iterator3 = unrelatedIndices.iterator();
        // Only boxed lines with no label match can serve as values for a label.
        while (iterator3.hasNext()) {
            Object index = iterator3.next();
            int position = ((Number) index).intValue();
            if (boxes.get(position) != null && ((List) sensitiveMatches.get(position)).isEmpty()) {
                linkedIndices.add(index);
            }
        }
        ArrayList digitCandidates = new ArrayList<>();
        for (Object obj : linkedIndices) {
            String candidateText = StringUtils.trim(((OcrLine) lines.get(((Number) obj).intValue())).text).toString();
            // Candidates for verification labels must contain a run of 4 to 8 digits.
            if (digitSequencePattern.containsMatch(candidateText)) {
                digitCandidates.add(obj);
            }
        }
        ArrayList valueCandidates = new ArrayList<>();
        for (Object obj2 : linkedIndices) {
            // Candidates for other labels must pass isCandidateValue.
            if (isCandidateValue(((OcrLine) lines.get(((Number) obj2).intValue())).text)) {
                valueCandidates.add(obj2);
            }
        }
        ArrayList linkGroups = new ArrayList<>();
        boolean unresolved = false;
        int lineIndex = 0;
        Iterator iterator5 = lines.iterator();
        while (iterator5.hasNext()) {
            int nextLineIndex = lineIndex + 1;
            OcrLine line = (OcrLine) iterator5.next();
            List sensitiveLabels = (List) sensitiveMatches.get(lineIndex);
            if (!sensitiveLabels.isEmpty()) {
                IntRect labelBox = (IntRect) boxes.get(lineIndex);
                // A label line without a box cannot be placed, so the result is marked unresolved
                // and the line is skipped.
                if (labelBox == null) {
                    lineIndex = nextLineIndex;
                    unresolved = true;
                    continue;
                }
                int labelLeft = labelBox.left;
                int labelBottom = labelBox.bottom;
                int labelRight = labelBox.right;
                Iterator labelIterator = sensitiveLabels.iterator();
                int sensitiveIndex = 0;
                // The same-line value text of each label runs from just after its match to the
                // start of the next match, or to the end of the line. With matches at [0,17) and
                // [25,28), the first label's text covers 17 to 25.
                while (labelIterator.hasNext()) {
                    int labelIndex = sensitiveIndex + 1;
                    RegexMatch match = (RegexMatch) labelIterator.next();
                    String value = match.value();
                    boolean isVerificationLabel = verificationCodePattern.containsMatch(value);
                    MatchBase nextLabel = (MatchBase) CollectionUtils.getOrNull(labelIndex, sensitiveLabels);
                    IntRange labelRange;
                    int valueEnd;
                    if (nextLabel != null && (labelRange = ((RegexMatch) nextLabel).range()) != null) {
                        valueEnd = labelRange.getFirst();
                    } else {
                        valueEnd = line.text.length();
                    }
                    String substring = line.text.substring(match.range().getLast() + 1, valueEnd);
                    ArrayList candidateIndices = isVerificationLabel ? digitCandidates : valueCandidates;
                    ArrayList valueIndices = new ArrayList<>();
                    for (Object index4 : candidateIndices) {
                        Object candidateBox = boxes.get(((Number) index4).intValue());
                        if (candidateBox == null) {
                            Preconditions2.fail("Required value was null.");
                            return null;
                        }
                        IntRect valueBox = (IntRect) candidateBox;
                        int valueTop = valueBox.top;
                        int valueLeft = valueBox.left;
                        // A candidate is taken at once when it starts at or after the label's
                        // right edge and overlapRatio is at least 0.5.
                        if (valueLeft < labelRight || !(labelBox.overlapRatio(valueBox) >= 0.5d)) {
                            // otherwise the value must sit directly below the label
                            if (valueTop < labelBottom || valueTop - labelBottom > Math.max(labelBox.height(), valueBox.height()) || valueLeft >= labelRight || labelLeft >= valueBox.right) {
                                continue;
                            }
                            // A candidate below the label must start at or below it, within a gap
                            // no taller than the taller box, and overlap it horizontally; with
                            // label bottom 200 and heights 40 and 30, its top must be in 200..240.
                            // It is dropped when another box lies wholly between the two across
                            // the label's span.
                            boolean blocked = false;
                            for (Object obj4 : boxes) {
                                IntRect blockerBox = (IntRect) obj4;
                                if (blockerBox != null && blockerBox.top >= labelBottom && blockerBox.bottom <= valueTop && blockerBox.left < labelRight && labelLeft < blockerBox.right) {
                                    blocked = true;
                                    break;
                                }
                            }
                            if (blocked) {
                                continue;
                            }
                        }
                        valueIndices.add(index4);
                    }
                    // Every linked candidate is masked even if the link later proves ambiguous.
                    CollectionUtils.addAllInto(sensitiveIndices, valueIndices);
                    boolean hasSameLineValue = false;
                    // A verification label has a same-line value when its text opens with a digit
                    // run.
                    if (isVerificationLabel) {
                        hasSameLineValue = digitSequenceLinePattern.containsMatch(substring);
                    } else {
                        RegexMatch separatorMatch = leadingLabelPattern.find(substring, 0);
                        if (separatorMatch == null) {
                            Preconditions2.fail("Required value was null.");
                            return null;
                        }
                        String separator = separatorMatch.value();
                        String sameLine = StringUtils.trim(StringUtils.removePrefix(substring, separator)).toString();
                        if (isCandidateValue(sameLine)) {
                            boolean allDigits = true;
                            for (int valueIndex = 0; valueIndex < sameLine.length(); valueIndex++) {
                                if (!Character.isDigit(sameLine.charAt(valueIndex))) {
                                    allDigits = false;
                                    break;
                                }
                            }
                            // A same-line value counts only after a separator, or when it is all
                            // digits or contains bullets; "label abc" does not count, "label: abc"
                            // does.
                            hasSameLineValue = separator.length() > 0 || allDigits || bulletPattern.containsMatch(sameLine);
                        }
                    }
                    if (!hasSameLineValue) {
                        // Without a same-line value, only the last label on a line may take values
                        // from other lines; an earlier one marks the result unresolved.
                        if (sensitiveIndex != sensitiveLabels.size() - 1) {
                            unresolved = true;
                        } else {
                            linkGroups.add(valueIndices);
                        }
                    }
                    sensitiveIndex = labelIndex;
                }
            }
            lineIndex = nextLineIndex;
        }
        ArrayList secretIndices = new ArrayList<>();
        for (Object group : linkGroups) {
            CollectionUtils.addAllInto(secretIndices, (Iterable) group);
        }
        // Counts how many link groups name each line index.
        Map occurrences = GroupingKt.eachCount(new IterableGrouping(1, secretIndices));
        // a linked value is only trusted when it is the single candidate of exactly one label
        boolean ambiguous = false;
        // Each group must hold exactly one index named by no other group; an empty group, or two
        // labels linked to the same line, marks the result unresolved.
        for (Object obj : linkGroups) {
            List group = (List) obj;
            if (group.size() == 1) {
                Integer count = (Integer) occurrences.get(CollectionUtils.first(group));
                if (count != null && count.intValue() == 1) {
                    continue;
                }
            }
            ambiguous = true;
            break;
        }
        if (ambiguous) {
            unresolved = true;
        }
        ArrayList redactedBoxes = new ArrayList<>();
        ArrayList secretBoxes = new ArrayList<>();
        int secretLineIndex = 0;
        // Masks sensitive lines and lines whose text normalization changes, scaled into capture
        // pixels; only the sensitive ones go to secretBoxes.
        for (Object obj : lines) {
            OcrLine line = (OcrLine) obj;
            boolean contains = sensitiveIndices.contains(secretLineIndex);
            boolean redact = contains;
            if (!contains) {
                RegexPattern pattern = TextNormalizer.pattern;
                redact = !Objects2.areEqual(TextNormalizer.normalize(line.text), line.text);
            }
            if (redact && boxes.get(secretLineIndex) != null && captureWidth > 0 && captureHeight > 0) {
                IntRect maskBox = new IntRect(scaleDownFloor(line.left, captureWidth, screenWidth), scaleDownFloor(line.top, captureHeight, screenHeight), scaleUpCeil(line.right, captureWidth, screenWidth), scaleUpCeil(line.bottom, captureHeight, screenHeight));
                redactedBoxes.add(maskBox);
                if (contains) {
                    secretBoxes.add(maskBox);
                }
            }
            secretLineIndex++;
        }
        // Duplicate boxes are dropped, and the indices become a set.
        return new LayoutAnalysis(CollectionUtils.toList(CollectionUtils.distinct(redactedBoxes)), CollectionUtils.toList(CollectionUtils.distinct(secretBoxes)), unresolved, CollectionUtils.toSet(sensitiveIndices));
    }
}
