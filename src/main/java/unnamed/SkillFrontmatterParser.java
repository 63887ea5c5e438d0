/*
 * Parses a skill document. The text is split into lines under a length cap. A frontmatter block
 * fenced by "---" lines is read into a field map. The body after it must hold exactly the "## "
 * headings of either the English or the Chinese section set, in order. parseSkill runs these steps
 * in that order and builds a PhoneSkillDocument from the required fields, the apps list, each
 * section's body, and whether the English set matched. Failures are reported through
 * ParseErrors.fail with an "invalid" code.
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.ranges.IntRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SkillFrontmatterParser {

    /**
     * Returns the index of the closing "---" line in the full list. The search starts after the
     * opening line, so a match at i in the shortened list is line i + 1. For example, the lines
     * "---", "name: a", "---" give 2.
     */
    public static int findFrontmatterEnd(List lines) {

        if (Equality.areEqual(CollectionUtils.firstOrNull(lines), "---")) {

            int index = CollectionUtils.drop(lines, 1)
                .indexOf("---");

            if (index >= 0) {
                return index + 1;
            }

            ParseErrors.fail(
                "invalid",
                "Unclosed frontmatter."
            );
            return 0;
        }

        ParseErrors.fail(
            "invalid",
            "Expected frontmatter."
        );
        return 0;
    }

    /**
     * Reads the lines strictly between the opening fence at index 0 and fieldEndExclusive,
     * skipping blank ones. Every other line needs a colon, a key listed in frontmatterKeys, and a
     * key not seen before, or the parse fails.
     */
    public static LinkedHashMap parseFields(int fieldEndExclusive, List lines) {

        LinkedHashMap target = new LinkedHashMap();

        for (String line : (List<String>) lines.subList(1, fieldEndExclusive)) {

            if (!StringUtils.isBlank(line)) {

                // The key is not trimmed, so a line with a space before the key name will not
                // match a known key.
                String key = StringUtils.substringBefore(line, ':');

                if (StringUtils.contains(line, ':')
                    && PhoneSkillDocument.frontmatterKeys.contains(key)
                    && !target.containsKey(key)
                ) {

                    String value = StringUtils.trim(
                        StringUtils.substringAfter(line, ':')
                    )
                        .toString();

                    // The apps value is kept raw so parseSkill can later read its brackets and
                    // unquote each item. Every other value is unquoted here.
                    if (!key.equals("apps")) {
                        value = unquote(value);
                    }

                    target.put(key, value);
                    continue;
                }

                ParseErrors.fail(
                    "invalid",
                    "Invalid frontmatter field."
                );
                return null;
            }
        }

        return target;
    }

    /**
     * Content up to 32768 characters passes. From 32769 to 32772 characters, the frontmatter state
     * sets a small margin: 1 for active, 4 for suspended, 0 otherwise. For example, 32770
     * characters fail with state active (32770 > 32769) and pass with state suspended.
     */
    public static List splitLines(String content) {

        if (content.length() <= 32772) {
            // Windows line endings become "\n" before the split, so lines carry no trailing "\r".
            List lines = StringUtils.lines(StringUtils.replace(content, "\r\n", "\n"));

            if (content.length() > 32768) {
                String state = (String) parseFields(findFrontmatterEnd(lines), lines).get("state");

                int min = Equality.areEqual(state, "active")
                    ? 1
                    : Equality.areEqual(state, "suspended") ? 4 : 0;

                if (content.length() > min + 32768) {

                    ParseErrors.fail(
                        "invalid",
                        "Skill is too long."
                    );
                    return null;
                }
            }

            return lines;
        }

        ParseErrors.fail(
            "invalid",
            "Skill is too long."
        );
        return null;
    }

    public static PhoneSkillDocument parseSkill(String contents) {
        List lines = splitLines(contents);

        int frontmatterEndLine = findFrontmatterEnd(lines);
        LinkedHashMap fields = parseFields(frontmatterEndLine, lines);

        // apps must be wrapped in square brackets. Anything else ends in "Expected a package
        // list.".
        String apps = requireField(fields, "apps");

        if (StringUtils.startsWith(apps, '[') && StringUtils.endsWith(apps, ']')) {
            String strUnquote = StringUtils.trim(
                StringUtils.dropLast(
                    1,
                    StringUtils.drop(1, apps)
                )
            )
                .toString();

            List list;

            // "[]" or "[  ]" gives an empty list. Otherwise items are split at commas, then
            // trimmed and unquoted, so [a, 'b'] gives a and b.
            if (strUnquote.length() == 0) {
                list = EmptyList.INSTANCE;
            } else {
                Iterable parts = StringUtils.split(
                    strUnquote,
                    new char[]{','},
                    0,
                    6
                );
                ArrayList list2 = new ArrayList<>(CollectionUtils.sizeOf(parts));

                for (String obj : (Iterable<String>) parts) {
                    LinkedHashMap chineseSections = PhoneSkillDocument.chineseSections;
                    list2.add(unquote(StringUtils.trim(obj).toString()));
                }

                list = list2;
            }

            // The section part starts on the line after the closing fence. From here on, indices
            // are relative to it.
            List headings = CollectionUtils.drop(lines, frontmatterEndLine + 1);

            IntRange indices = ListFactory.indices(headings);
            ArrayList positions = new ArrayList();

            for (Object obj4 : indices) {
                int pos = ((Number) obj4).intValue();

                if (StringUtils.startsWith(
                    (String) headings.get(pos),
                    "## ",
                    false
                )) {

                    positions.add(obj4);
                }
            }

            ArrayList headings2 = new ArrayList<>(CollectionUtils.sizeOf(positions));
            int size = positions.size();
            int position = 0;
            while (position < size) {
                Object obj5 = positions.get(position);
                position++;

                // The "## " prefix is removed and the text is trimmed, so "##  Goal " becomes
                // "Goal".
                headings2.add(
                    StringUtils.trim(
                        StringUtils.removePrefix(
                            (String) headings.get(((Number) obj5).intValue()),
                            "## "
                        )
                    )
                        .toString()
                );
            }

            // The headings must equal the English section titles in order, or failing that the
            // Chinese ones. map keeps the set that matched and supplies the section keys.
            LinkedHashMap map = PhoneSkillDocument.englishSections;
            Collection values = map.values();
            values.getClass();

            if (!headings2.equals(CollectionUtils.toList(values))) {
                map = PhoneSkillDocument.chineseSections;
                Collection values2 = map.values();
                values2.getClass();

                if (!headings2.equals(CollectionUtils.toList(values2))) {
                    ParseErrors.fail(
                        "invalid",
                        "Expected the five skill sections in order."
                    );
                    return null;
                }
            }

            // Every line before the first heading must be blank.
            List leadingLines = CollectionUtils.take(headings, ((Number) CollectionUtils.first(positions))
                .intValue());

            if (!leadingLines.isEmpty()) {
                for (Object line : leadingLines) {

                    if (!StringUtils.isBlank((String) line)) {
                        ParseErrors.fail(
                            "invalid",
                            "Unexpected text before sections."
                        );
                        return null;
                    }
                }
            }

            Iterable keySet = map.keySet();
            keySet.getClass();

            ArrayList sectionEntries = new ArrayList<>(CollectionUtils.sizeOf(keySet));

            int index1 = 0;

            // Keys of the matched map pair with headings by position. Key i takes the lines
            // between heading i and the next heading.
            for (Object key : keySet) {
                int index2 = index1 + 1;

                if (index1 < 0) {
                    ListFactory.throwIndexOverflow();
                    throw null;
                }

                String arg = (String) key;

                // A section runs until the next heading, the last one until the end of the file.
                int sectionEnd = ((Number) (index2 >= 0 && index2 < positions.size()
                    ? positions.get(index2)
                    : Integer.valueOf(headings.size())))
                    .intValue();

                // The body lines are joined with "\n" and one trailing newline is removed, so the
                // lines "a", "b", "" give "a\nb".
                String body = StringUtils.removeSuffix(
                    CollectionUtils.joinToString(
                        headings.subList(((Number) positions.get(index1)).intValue() + 1, sectionEnd),
                        "\n",
                        null,
                        null,
                        null,
                        62
                    ),
                    "\n"
                );

                sectionEntries.add(new ObjectPair(arg, body));
                index1 = index2;
            }

            Map sections = MapUtils.toMap(sectionEntries);

            return new PhoneSkillDocument(
                requireField(fields, "name"),
                requireField(fields, "display"),
                requireField(fields, "description"),
                requireField(fields, "when-to-use"),
                list,
                sections,
                map == PhoneSkillDocument.englishSections
            );
        }

        ParseErrors.fail(
            "invalid",
            "Expected a package list."
        );
        return null;
    }

    /**
     * A missing value and a blank value both fail with "Missing <name>.". A non-blank value is
     * returned as stored.
     */
    public static final String requireField(LinkedHashMap fields, String name) {
        String s = (String) fields.get(name);

        if (s != null) {
            if (StringUtils.isBlank(s)) {
                s = null;
            }

            if (s != null) {
                return s;
            }
        }

        ParseErrors.fail(
            "invalid",
            Failures.concat("Missing ", name, ".")
        );
        return null;
    }

    /**
     * A value starting with a double quote is decoded through JsonCodec. A decoded value that is
     * not a String fails, and a JsonParseException fails as "Invalid quoted string.". A value in
     * single quotes loses its outer quotes and has each doubled quote collapsed, so 'it''s'
     * becomes it's. Any other value is returned unchanged.
     */
    public static String unquote(String raw) {
        try {
            if (StringUtils.startsWith(raw, '"')) {
                try {
                    // Lets the JsonParseException handler below compile.
                    if (false) {
                        throw (JsonParseException) null;
                    }
                    Serializable decoded = JsonCodec.decode(8, raw);
                    String text;

                    if (decoded instanceof String) {
                        text = (String) decoded;
                    } else {
                        text = null;
                    }

                    if (text == null) {
                        throw new SkillParseException("invalid", "Invalid string.");
                    }
                    return text;
                } catch (JsonParseException e) {
                    ParseErrors.fail(
                        "invalid",
                        "Invalid quoted string."
                    );
                    return null;
                }
            }

            if (StringUtils.startsWith(raw, '\'')) {

                // A lone single quote has length 1 and fails, because that one character cannot be
                // both the opening and the closing quote.
                if (raw.length() >= 2
                    && StringUtils.endsWith(raw, '\''))
                {
                    return StringUtils.replace(
                        raw.substring(1, raw.length() - 1),
                        "''",
                        "'"
                    );
                }

                ParseErrors.fail(
                    "invalid",
                    "Invalid quoted string."
                );
                return null;
            }

            return raw;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A valid name is at most 64 characters long, matches skillNamePattern, and does not match
     * taskIdPattern.
     */
    public static boolean isValidName(String value) {
        value.getClass();
        return value.length() <= 64
            && PhoneSkillDocument.skillNamePattern.matches(value)
            && !PhoneSkillDocument.taskIdPattern.matches(value);
    }

    /**
     * Rethrows what unquote catches, such as SkillParseException, without wrapping it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
