package unnamed;

/** Handles flutter/spellcheck: checks {@code text} in {@code locale} and answers the suggestions to {@code result}. */
public interface SpellCheckHandler {
    void initiateSpellCheck(String locale, String text, ResultCallback5 result);
}
