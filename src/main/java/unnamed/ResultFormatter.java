/*
 * Turns an OcrOutcome into an OcrReadResult made of text plus two flags. Recognised blocks get
 * boxes rescaled from the vw×vh view to display pixels. Tap points come from searchIndex bisecting
 * display pixels through a Mapper over the DisplayMapping. Other outcomes map to fixed messages.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Formats an on-device OCR outcome as plain text: one line per recognized text block with its box
 * and tap point in screenshot pixels, or a hand-off message when no text is available.
 */
public abstract class ResultFormatter {

    public static OcrReadResult buildTextResult(OcrOutcome m, int vw, int vh, IntRect clip, DisplayMapping ds) {
        // A null outcome, clip or mapping throws NullPointerException here, before any output is
        // built.
        m.getClass();
        clip.getClass();
        int clipTop = clip.top;
        int clipLeft = clip.left;
        int clipBottom = clip.bottom;
        int clipRight = clip.right;
        ds.getClass();
        float dsScaleY = ds.scaleY;
        float dsScaleX = ds.scaleX;
        int dsDisplayHeight = ds.height;
        int dsDisplayWidth = ds.width;
        boolean recognized;
        String text;
        if ((recognized = m instanceof RecognizedText)) {
            List blocks = ((RecognizedText) m).blocks;
            // Tap points are withheld for every block once any block is sensitive or had to be cleaned
            boolean containsSensitive = false;
            for (TextBlock block : (List<TextBlock>) blocks) {
                Set entries = SensitiveText.ENTRIES;
                String blockText = block.text;
                if (SensitiveText.isSensitive(blockText) || !Checks.areEqual(TextCleaner.clean(blockText), blockText)) {
                    containsSensitive = true;
                    break;
                }
            }
            List list2 = blocks;
            String str = StringTemplates.concat("本机文字区域（截图像素 ", dsDisplayWidth, "", dsDisplayHeight, "");
            StringBuilder sb = new StringBuilder(str);
            Charset textCharset = TextEncoding.CHARSET;
            // The byte budget is counted in TextEncoding.CHARSET and starts with the header.
            byte[] bytes1 = str.getBytes(textCharset);
            bytes1.getClass();
            int totalBytes = bytes1.length;
            str = "\n文字识别列表已截断，结果不完整；不能据此证明页面安全。";
            Charset charset = TextEncoding.CHARSET;
            byte[] bytes2 = str.getBytes(charset);
            bytes2.getClass();
            // Every budget check reserves the notice's size. Appending the notice on truncation
            // therefore keeps output within 16384 bytes, provided the header and notice fit.
            int truncMarkBytes = bytes2.length;
            // Positions map only when the mapping starts at the clip's top-left and both scales
            // are positive, finite and exactly displaySize / clipSize as floats. For example, a
            // 540-pixel-wide clip shown 1080 wide needs scaleX exactly 2.0f. Any mismatch leaves
            // every block without a box.
            boolean positionMappable = vw > 0 && vh > 0 && clip.isValid() && (long)clipRight - clipLeft <= Integer.MAX_VALUE && (long)clipBottom - clipTop <= Integer.MAX_VALUE && dsDisplayWidth > 0 && dsDisplayHeight > 0 && ds.originX == clipLeft && ds.originY == clipTop && Math.abs(dsScaleX) <= Float.MAX_VALUE && Math.abs(dsScaleY) <= Float.MAX_VALUE && dsScaleX > 0 && dsScaleY > 0.0f && dsScaleX == (float) dsDisplayWidth / (clipRight - clipLeft) && dsScaleY == (float) dsDisplayHeight / (clipBottom - clipTop);
            boolean hasTapPoint = false;
            int index = 0;
            Iterator iterator = list2.iterator();
            while (iterator.hasNext()) {
                TextBlock block = (TextBlock)iterator.next();
                int lineNumber = index + 1;
                // At most 256 lines are printed; the notice replaces the 257th block.
                if (index == 256) {
                    sb.append("\n文字识别列表已截断，结果不完整；不能据此证明页面安全。");
                    break;
                }
                String trimmed = block.text;
                int blockRight = block.right;
                int blockTop = block.top;
                Set skeletal = SensitiveText.ENTRIES;
                boolean masked = SensitiveText.isSensitive(trimmed);
                // Sensitive text is printed only as a mask; other text is cleaned first.
                String textOut = masked ? "••••" : TextCleaner.clean(trimmed);
                boolean containsSensitive2 = masked || InputTypeResolver.resolve(trimmed, null) != null;
                IntRect box;
                // A block outside the view, or with no width or height, gets neither a box nor a
                // tap point.
                if (vw > 0 && vh > 0 && block.left >= 0 && blockTop >= 0 && blockRight > block.left && block.bottom > blockTop && blockRight <= vw && block.bottom <= vh && positionMappable) {
                    // Edges are scaled in long arithmetic. Left and top round down and right and
                    // bottom round up, so the box covers the block. For example, with vw 1000 and
                    // display width 1080, left 333 gives 359 and right 667 gives (720360 + 999) /
                    // 1000 = 721.
                    box = new IntRect((int)((long)block.left * dsDisplayWidth / vw), (int)((long)blockTop * dsDisplayHeight / vh), (int)(((long)blockRight * dsDisplayWidth + vw - 1) / vw), (int)(((long)block.bottom * dsDisplayHeight + vh - 1) / vh));
                } else {
                    box = null;
                }
                // Tap x is the first display column in the box whose mapped position, relative to
                // the clip and scaled by vw against the clip width, lands in [block.left,
                // blockRight).
                Integer tapX = box != null && !containsSensitive ? searchIndex(box.left, box.right, clipLeft, clipRight - clipLeft, vw, block.left, blockRight, new Mapper(ds, 0)) : null;
                // Same search over rows, using vh, the clip height and the block's vertical edges.
                Integer tapY = box != null && !containsSensitive ? searchIndex(box.top, box.bottom, clipTop, clipBottom - clipTop, vh, blockTop, block.bottom, new Mapper(ds, 1)) : null;
                FileHandle handle = Json2.FORMAT;
                String encodedText = Json2.encode(textOut);
                String sensitiveTag = containsSensitive2 ? "" : "";
                String boxStr = box == null ? "" : BuilderTemplates.builder(" box=[", box.left, ",", box.top, ",").append(box.right).append(",").append(box.bottom).append(")").toString();
                String tapMarker = tapX == null || tapY == null ? " [只读文字，未提供点击点]" : " point=(" + tapX + "," + tapY + ")";
                String line = "" + lineNumber + " " + encodedText + sensitiveTag + boxStr + tapMarker + "\n";
                byte[] lineBytes = line.getBytes(TextEncoding.CHARSET);
                lineBytes.getClass();
                totalBytes += lineBytes.length;
                // The line is counted before it is appended. If it plus the reserved notice would
                // pass 16384 bytes, the notice is written and the line is dropped.
                if (totalBytes + truncMarkBytes > 16384) {
                    sb.append("\n文字识别列表已截断，结果不完整；不能据此证明页面安全。");
                    break;
                }
                sb.append(line);
                // Set when any printed line got both coordinates.
                if (tapX != null && tapY != null) {
                    hasTapPoint = true;
                }
                index = lineNumber;
            }
            text = sb.toString();
            return new OcrReadResult(text, containsSensitive, hasTapPoint);
        }
        boolean containsSensitive3;
        boolean hasTapPoint2 = false;
        if (recognized) {
            containsSensitive3 = false;
            text = "本机识别结果仅留在本机，未提供视觉元素；不能据此猜坐标，请 handoff。";
        } else if (m instanceof EmptyOutcome) {
            containsSensitive3 = false;
            text = "";
        } else if (!(m instanceof FrameMode)) {
            Assertions.unreachable();
            return null;
        } else {
            containsSensitive3 = false;
            FrameMode enabled = (FrameMode)m;
            // Each listed reason has its own message; other reasons get the generic unavailable
            // message. Both flags stay false.
            switch (enabled.reason) {
                default:
                    text = "本次本机文字识别不可用，未提供视觉元素；请 handoff。";
                    break;
                case DISABLED:
                    text = "本机文字识别已关闭";
                    break;
                case NOT_INSTALLED:
                    text = "本机文字识别后端尚未安装，未提供视觉元素；不能据此猜坐标，请 handoff。";
                    break;
                case PRIVACY_UNVERIFIED:
                    text = "无法确认本屏的本机识别隐私边界，未识别文字；请 handoff。";
            }
            return new OcrReadResult(text, containsSensitive3, hasTapPoint2);
        }
        hasTapPoint2 = containsSensitive3;
        return new OcrReadResult(text, containsSensitive3, hasTapPoint2);
    }


    /** Binary-searches the smallest integer i in [lo,hi) with
     * (m(i)-origin)*scale >= lowerBound*size and returns it when it also satisfies
     * (m(i)-origin)*scale < upperBound*size. Returns null if i==hi or that check fails; an empty
     * span is just the i==hi case.*/
    public static Integer searchIndex(int lo, int hi, int origin, int size, int scale, int lowerBound, int upperBound, Mapping m) {
        // Both sides of the comparison are formed in long, so products such as lowerBound * size
        // cannot overflow int.
        long lowIdx = (long)lowerBound * size;
        int low = lo;
        int high = hi;
        // Bisection assumes (m(i) - origin) * scale never decreases as i grows; otherwise the
        // index found need not be the smallest.
        while (low < high) {
            int mid = (int)(((long)low + high) / 2);
            if (((long)((Number)m.invoke(mid)).intValue() - origin) * scale < lowIdx) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        if (low == hi) return null;
        // Example: origin 0, size 500, scale 1000, bounds 200 and 400. If m(low) is 125, then 125
        // * 1000 = 125000 is at least 100000 and below 200000, so low is returned.
        long srcValue = ((long)((Number)m.invoke(low)).intValue() - origin) * scale;
        return (srcValue < lowIdx || srcValue >= (long)upperBound * size) ? null : low;
    }
}
