/*
 * Parses a text skill document into a PhoneSkillDocument, reporting problems through
 * Diagnostics.report and returning null or 0. The text is split into a frontmatter block between
 * two lines of three dashes and a body. frontmatterEnd finds the closing delimiter, parseFields
 * reads the lines before it, and requireField and unquote check and decode values. The body must
 * hold the expected section headings, English or Chinese, in order, and the text under each
 * becomes that section's content.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public abstract class SkillParser {
    public static int frontmatterEnd(List list) {
        if (!Objects2.areEqual(CollectionUtils.firstOrNull(list), "---")) {
            Diagnostics.report("invalid", "Expected frontmatter.");
            return 0;
        }
        // The search starts after the opening line, so the index found is one less than the
        // closing line's index in the full list: for ---, name: x, --- it finds 1 and returns 2.
        int iIndexOf = CollectionUtils.drop(list, 1).indexOf("---");
        if (iIndexOf < 0) {
            Diagnostics.report("invalid", "Unclosed frontmatter.");
            return 0;
        }
        return iIndexOf + 1;
    }

    public static LinkedHashMap parseFields(int i, List list) {
        String obj;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it = list.subList(1, i).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (!StringUtils.isBlank(str)) {
                String strP = StringUtils.substringBefore(str, ':');
                if (!StringUtils.containsChar(str, ':') || !PhoneSkillDocument.frontmatterKeys.contains(strP) || linkedHashMap.containsKey(strP)) {
                    Diagnostics.report("invalid", "Invalid frontmatter field.");
                    return null;
                }
                if (strP.equals("apps")) {
                    obj = StringUtils.trim(StringUtils.substringAfter(str, ':')).toString();
                } else {
                    obj = unquote(StringUtils.trim(StringUtils.substringAfter(str, ':')).toString());
                }
                linkedHashMap.put(strP, obj);
            }
        }
        return linkedHashMap;
    }

    public static PhoneSkillDocument parseSkill(String text) {
        text.getClass();
        // Text longer than 32768 characters is rejected before any splitting.
        if (text.length() <= 32768) {
            // CRLF pairs become LF so no carriage return stays at the end of each line.
            List lines = StringUtils.lines(StringUtils.replace(text, "\r\n", "\n"));
            int end = frontmatterEnd(lines);
            LinkedHashMap fields = parseFields(end, lines);
            String appsField = requireField("apps", fields);
            // The brackets are stripped and the inside trimmed; an empty inside gives an empty
            // list, otherwise each comma-separated item is trimmed and unquoted, so [com.a,
            // "com.b"] gives com.a and com.b.
            if (StringUtils.startsWithChar(appsField, '[') && StringUtils.endsWithChar(appsField, ']')) {
                String inner = StringUtils.trim(StringUtils.dropLast(1, StringUtils.dropFirst(1, appsField))).toString();
                List apps;
                if (inner.length() == 0) {
                    apps = EmptyList.INSTANCE;
                } else {
                    Iterable parts = StringUtils.split(inner, new char[]{','}, 0, 6);
                    ArrayList appList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(parts));
                    for (String part : (Iterable<String>) parts) {
                        LinkedHashMap unusedSections = PhoneSkillDocument.chineseSections;
                        appList.add(unquote(StringUtils.trim(part).toString()));
                    }
                    apps = appList;
                }
                List body = CollectionUtils.drop(lines, end + 1);
                IntRange indices = ListFactory.indices(body);
                ArrayList headingIndices = new ArrayList<>();
                Iterator iterator = indices.iterator();
                while (true) {
                    IntIterator rangeIterator = (IntIterator) iterator;
                    if (!rangeIterator.hasNext()) {
                        break;
                    }
                    Object index = rangeIterator.next();
                    // Only lines starting with ## and a space count as headings; the rest of the
                    // line, trimmed, is the title.
                    if (StringUtils.startsWith((String) body.get(((Number) index).intValue()), "## ", false)) {
                        headingIndices.add(index);
                    }
                }
                ArrayList headings = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(headingIndices));
                int size = headingIndices.size();
                int i = 0;
                while (i < size) {
                    Object index = headingIndices.get(i);
                    i++;
                    headings.add(StringUtils.trim(StringUtils.removePrefix((String) body.get(((Number) index).intValue()), "## ")).toString());
                }
                LinkedHashMap sections = PhoneSkillDocument.englishSections;
                Collection titles = sections.values();
                titles.getClass();
                // English titles are tried before Chinese ones; the list that matches in order
                // fixes both the section keys and the English flag passed to the document.
                if (!headings.equals(CollectionUtils.toList(titles))) {
                    sections = PhoneSkillDocument.chineseSections;
                    Collection otherTitles = sections.values();
                    otherTitles.getClass();
                    if (!headings.equals(CollectionUtils.toList(otherTitles))) {
                        Diagnostics.report("invalid", "Expected the five skill sections in order.");
                        return null;
                    }
                }
                List preamble = CollectionUtils.take(body, ((Number) CollectionUtils.first(headingIndices)).intValue());
                if (!preamble.isEmpty()) {
                    Iterator preambleLines = preamble.iterator();
                    while (preambleLines.hasNext()) {
                        if (!StringUtils.isBlank((String) preambleLines.next())) {
                            Diagnostics.report("invalid", "Unexpected text before sections.");
                            return null;
                        }
                    }
                }
                Iterable keys = sections.keySet();
                keys.getClass();
                ArrayList entries = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(keys));
                int position = 0;
                // Keys follow the map's insertion order, the same order as its values, so the key
                // at position n belongs to the n-th heading found.
                for (Object key : keys) {
                    int next = position + 1;
                    // Guards against the counter wrapping past the largest int.
                    if (position < 0) {
                        ListFactory.throwIndexOverflow();
                        throw null;
                    }
                    String sectionKey = (String) key;
                    // A section runs from its heading to the next heading or the end of the body.
                    String content = StringUtils.removeSuffix(CollectionUtils.joinToString(body.subList(((Number) headingIndices.get(position)).intValue() + 1,
                            ((Number) (next >= 0 && next < headingIndices.size() ? headingIndices.get(next) : Integer.valueOf(body.size())))
                            .intValue()), "\n", null, null, null, 62), "\n");
                    // With body ## A, x, blank, ## B, y and headings at 0 and 3, the first section
                    // joins x and the blank line into x plus a newline, which loses its trailing
                    // newline to give x; the second runs from 4 to the end and gives y.
                    entries.add(new Pair2(sectionKey, content));
                    position = next;
                }
                Map sectionMap = MapUtils.toMap(entries);
                // requireField reports any of the four text fields that is missing or blank.
                return new PhoneSkillDocument(requireField("name", fields), requireField("display", fields), requireField("description", fields),
                        requireField("when-to-use", fields), apps, sectionMap, sections == PhoneSkillDocument.englishSections);
            }
            Diagnostics.report("invalid", "Expected a package list.");
            return null;
        }
        Diagnostics.report("invalid", "Skill is too long.");
        return null;
    }

    public static final String requireField(String field, LinkedHashMap fields) {
        // A blank value counts as missing, so a line holding only name: reports Missing name.
        String str = (String) fields.get(field);
        if (str != null) {
            if (StringUtils.isBlank(str)) {
                str = null;
            }
            if (str != null) {
                return str;
            }
        }
        Diagnostics.report("invalid", ResultFactory2.concat("Missing ", field, "."));
        return null;
    }

    public static String unquote(String str) {
        try {
            // A value opening with a double quote is decoded as a JSON string literal, so its
            // escapes are interpreted; a result that is not a string is rejected.
            if (StringUtils.startsWithChar(str, '\"')) {
                try {
                    // Lets the checked parse exception be caught below.
                    if (false) {
                        throw (JsonParseException) null;
                    }
                    Serializable parsed = JsonCodec.parse(str);
                    String str2 = parsed instanceof String ? (String) parsed : null;
                    if (str2 == null) {
                        throw new SkillParseException("invalid", "Invalid string.");
                    }
                    return str2;
                } catch (JsonParseException unused) {
                    Diagnostics.report("invalid", "Invalid quoted string.");
                    return null;
                }
            }
            if (!StringUtils.startsWithChar(str, '\'')) {
                return str;
            }
            // A lone quote or a missing closing quote is invalid; otherwise the outer quotes are
            // removed and each doubled quote becomes one, so 'a''b' gives a'b.
            if (str.length() < 2 || !StringUtils.endsWithChar(str, '\'')) {
                Diagnostics.report("invalid", "Invalid quoted string.");
                return null;
            }
            return StringUtils.replace(str.substring(1, str.length() - 1), "''", "'");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Names over 64 characters are refused; a name must match the skill-name pattern and must not
     * also match the task-id pattern.
     */
    public static boolean isValidSkillName(String str) {
        str.getClass();
        return str.length() <= 64 && PhoneSkillDocument.skillNamePattern.matches(str) && !PhoneSkillDocument.taskIdPattern.matches(str);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown without a checked declaration;
        // callers write throw sneakyThrow(t) so the compiler sees the path end.
        throw (T) thrown;
    }
}
