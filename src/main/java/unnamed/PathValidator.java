/*
 * Decides whether image bytes may be passed on, returning them unchanged or null. It needs equal
 * crop and full widths and recognized OCR text. It rejects the bytes when any line is blocked or
 * changed by privacy masking, or when the allowlist rejects the first eight lines. It then trims
 * edge whitespace and dashes, joins the non-empty lines, and rejects if masking changes the joined
 * text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class PathValidator {

	public static final byte[] validatePaths(byte[] bytes, String rawPathJson, OcrOutcome data, Long cropWidth, Long fullWidth) {
		if (bytes == null) return null;
		if (cropWidth == null || fullWidth == null) return null;
		// A missing width, or a crop wider or narrower than the full width, is rejected.
		if (fullWidth.longValue() != cropWidth.longValue()) return null;
		List<String> lines = null;
		// Only a Recognized outcome supplies lines; any other data, or null, leaves lines null and
		// ends in null.
		Recognized recognized = (data instanceof Recognized r) ? r : null;
		if (recognized != null) {
			List<RecognizedLine> linesList = recognized.lines;
			List<String> lines2 = new ArrayList<>(CollectionUtils.sizeHint(linesList));
			for (RecognizedLine l : linesList) {
				lines2.add(l.text);
			}
			lines = lines2;
		}
		if (lines == null || lines.isEmpty()) return null;

		// Reject when every line is blank
		boolean allBlank = true;
		for (String line : lines) {
			if (!StringUtils.isBlank(line)) {
				allBlank = false;
				break;
			}
		}
		if (allBlank) return null;

		for (String line : lines) {
			Set blocklist = LineBlocklist.items;
			// A line that masking would change holds something masking targets, so the whole
			// result is rejected.
			if (LineBlocklist.matches(line) || !Equality.same(PrivacyPatterns.mask(line), line)) return null;
		}

		Set allowlist = OcrAllowlist.entries;
		if (OcrAllowlist.rejects(rawPathJson, CollectionUtils.take(lines, 8))) return null;

		List<String> sanitizedLines = new ArrayList<>(CollectionUtils.sizeHint(lines));
		for (String line : lines) {
			int start = 0;
			int end = line.length() - 1;
			boolean startAtStart = false;
			// Trims whitespace and dashes from both ends. For " -ab- " the left scan stops at a
			// and the right at b, giving "ab". A line made only of dashes becomes empty.
			while (start <= end) {
				char c = line.charAt(startAtStart ? end : start);
				boolean ok = CharChecks.isWhitespace(c) || c == '-';
				if (!startAtStart) {
					if (!ok) startAtStart = true;
					else start++;
				} else {
					if (!ok) break;
					end--;
				}
			}
			sanitizedLines.add(line.subSequence(start, end + 1).toString());
		}

		List<String> filtered = new ArrayList<>();
		for (String line : sanitizedLines) {
			if (line.length() > 0) filtered.add(line);
		}
		// The check is repeated on the joined text, where a match may span line boundaries that
		// the per-line check could not see.
		String masked = CollectionUtils.join(filtered, " ", null, null, null, 62);
		if (!Equality.same(PrivacyPatterns.mask(masked), masked)) return null;
		return bytes;
	}
}
