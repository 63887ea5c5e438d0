package unnamed;

/**
 * Cleans what the phone's skill store keeps and reads: clean validates and cleans a skill
 * document, redactLegacy redacts parameters in legacy text. Their bodies are those of the function
 * references that name them (ConnectionListener kinds 26 and 27).
 */
public final class TextSanitizer {
    public static final TextSanitizer INSTANCE = new TextSanitizer();

    public final PhoneSkillDocument clean(PhoneSkillDocument document) {
        return (PhoneSkillDocument) new ConnectionListener(1, this, TextSanitizer.class, "clean",
                "clean(Lio/github/exampledev/dsh_app/phone/skills/PhoneSkillDocument;)Lio/github/exampledev/dsh_app/phone/skills/PhoneSkillDocument;", 0, 26).invoke(document);
    }

    public final String redactLegacy(String text) {
        return (String) new ConnectionListener(1, this, TextSanitizer.class, "redactLegacy",
                "redactLegacy(Ljava/lang/String;)Ljava/lang/String;", 0, 27).invoke(text);
    }

    /** The document as kept, once its name is a valid skill name (else "invalid" is reported). */
    public static PhoneSkillDocument validateSkill(PhoneSkillDocument document) {
        if (!SkillParser.isValidSkillName(document.name)) {
            Diagnostics.report("invalid", "Invalid skill name.");
            return null;
        }
        return document;
    }

    /** The text with every occurrence of each of the given parameter values replaced by the placeholder. */
    public static String redactText(String placeholder, String text, java.util.List values) {
        String result = text;
        for (Object value : values) {
            String parameter = (String) value;
            if (!parameter.isEmpty()) {
                result = result.replace(parameter, placeholder);
            }
        }
        return result;
    }
}
