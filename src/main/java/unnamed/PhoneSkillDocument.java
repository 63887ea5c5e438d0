/*
 * Describes a named skill through display text, a description, a usage hint, an app list and
 * content sections, and renders it as markdown. The output is a frontmatter block of key: value
 * lines, followed by one heading and body per section. copy builds a changed instance, with a
 * bitmask choosing which fields to keep. The english flag picks the heading table that toMarkdown
 * uses.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PhoneSkillDocument {
    public final String name;
    public final String display;
    public final String description;
    public final String whenToUse;
    public final List apps;
    public final Map sections;
    public final boolean english;

    /**
     * Chinese heading table with the same keys in the same order as englishSections, so both
     * languages render the sections in one sequence.
     */
    public static final LinkedHashMap chineseSections = MapUtils.linkedMap(new Pair2("entry", ""), new Pair2("steps", ""), new Pair2("pitfalls", "容易出错的地方"), new Pair2("success", ""), new Pair2("handoff", "什么时候停下交给你"));
    public static final LinkedHashMap englishSections = MapUtils.linkedMap(new Pair2("entry", "Entry"), new Pair2("steps", "Steps"), new Pair2("pitfalls", "Pitfalls"), new Pair2("success", "Success criteria"), new Pair2("handoff", "When to hand off"));
    /**
     * Contains every key that toMarkdown writes, plus updates.
     */
    public static final Set frontmatterKeys = ArrayOps.setOfAll(new String[]{"name", "description", "when-to-use", "display", "apps", "source", "state", "learned-from", "updates", "disable-model-invocation", "user-invocable"});
    /**
     * Matches ids made of phone-task- followed by exactly 32 lowercase hex digits.
     */
    public static final RegexPattern taskIdPattern = new RegexPattern("phone-task-[a-f0-9]{32}");
    /**
     * Matches names made of phone- followed by lowercase letter groups joined by single hyphens,
     * e.g. phone-open-settings; digits and uppercase letters do not match.
     */
    public static final RegexPattern skillNamePattern = new RegexPattern("phone-[a-z]+(?:-[a-z]+)*");

    public PhoneSkillDocument(String str, String str2, String str3, String str4, List list, Map map, boolean z) {
        this.name = str;
        this.display = str2;
        this.description = str3;
        this.whenToUse = str4;
        this.apps = list;
        this.sections = map;
        this.english = z;
    }

    /**
     * Each mask bit keeps the existing field instead of taking the argument: 1 name, 2 display, 4
     * description, 8 whenToUse, 32 sections. For example, mask 33 keeps name and sections and
     * takes display, description and whenToUse from the arguments. apps and english always come
     * from the source document.
     */
    public static PhoneSkillDocument copy(PhoneSkillDocument document, String str, String str2, String str3, String str4, Map map, int i) {
        String str5 = (i & 1) != 0 ? document.name : str;
        String str6 = (i & 2) != 0 ? document.display : str2;
        String str7 = (i & 4) != 0 ? document.description : str3;
        String str8 = (i & 8) != 0 ? document.whenToUse : str4;
        List list = document.apps;
        if ((i & 32) != 0) {
            map = document.sections;
        }
        return new PhoneSkillDocument(str5, str6, str7, str8, list, map, document.english);
    }

    public final String toMarkdown(String str, String str2, OutcomeContext aiTaskResultMeta) {
        // The source argument must be non-null; a null one fails here before any output is built.
        str2.getClass();
        StringBuilder sb = new StringBuilder();
        sb.append("---\nname: ");
        sb.append(this.name);
        sb.append("\ndescription: ");
        sb.append(JsonCodec.toJson(this.description));
        sb.append("\nwhen-to-use: ");
        sb.append(JsonCodec.toJson(this.whenToUse));
        sb.append("\ndisplay: ");
        sb.append(JsonCodec.toJson(this.display));
        sb.append("\napps: ");
        sb.append(JsonCodec.toJson(this.apps));
        // source and state are written raw, while the text fields and apps go through
        // JsonCodec.toJson.
        sb.append("\nsource: ");
        sb.append(str2);
        sb.append("\nstate: ");
        sb.append(str);
        sb.append("\ndisable-model-invocation: true\nuser-invocable: false");
        // learned-from is added only when result metadata is given, as source/id in one encoded
        // string.
        if (aiTaskResultMeta != null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(aiTaskResultMeta.source);
            sb2.append('/');
            sb2.append(aiTaskResultMeta.id);
            sb.append("\nlearned-from: ");
            sb.append(JsonCodec.toJson(sb2.toString()));
        }
        sb.append("\n---\n");
        // Walks the chosen table in insertion order and looks up each section body by key through
        // MapUtils.getRequired.
        Map sections = this.english ? englishSections : chineseSections;
        for (Map.Entry entry : (Set<Map.Entry>) sections.entrySet()) {
            String str3 = (String) entry.getKey();
            String str4 = (String) entry.getValue();
            sb.append("");
            sb.append(str4);
            sb.append('\n');
            sb.append((String) MapUtils.getRequired(this.sections, str3));
            sb.append('\n');
        }
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof PhoneSkillDocument && this.name.equals(((PhoneSkillDocument) obj).name) && this.display.equals(((PhoneSkillDocument) obj).display) && this.description.equals(((PhoneSkillDocument) obj).description) && this.whenToUse.equals(((PhoneSkillDocument) obj).whenToUse) && this.apps.equals(((PhoneSkillDocument) obj).apps) && this.sections.equals(((PhoneSkillDocument) obj).sections) && this.english == ((PhoneSkillDocument) obj).english;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.english) + ((this.sections.hashCode() + HashCombiner.combineList(HashCombiner.combine(HashCombiner.combine(HashCombiner.combine(this.name.hashCode() * 31, 31, this.display), 31, this.description), 31, this.whenToUse), 31, this.apps)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PhoneSkillDocument(name=");
        sb.append(this.name);
        sb.append(", display=");
        sb.append(this.display);
        sb.append(", description=");
        HashCombiner.appendAll(sb, this.description, ", whenToUse=", this.whenToUse, ", apps=");
        sb.append(this.apps);
        sb.append(", sections=");
        sb.append(this.sections);
        sb.append(", english=");
        return HashUtils.appendAndClose(sb, this.english, ")");
    }
}
