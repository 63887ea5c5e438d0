// Stands in for Flutter's embedding role io.flutter.plugin.editing.SpellCheckPlugin: the handler
// the view gives flutter/spellcheck. It asks the device's spell checker (TextServicesManager) for
// suggestions on the text and answers them as spans: startIndex, endIndex and suggestions.
package unnamed;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public final class SpellCheckPlugin implements SpellCheckHandler, SpellCheckerSession.SpellCheckerSessionListener {
    static final int MAX_SPELL_CHECK_SUGGESTIONS = 5;

    private final TextServicesManager textServicesManager;
    private SpellCheckerSession session;
    private ResultCallback5 pendingResult;

    public SpellCheckPlugin(TextServicesManager textServicesManager) {
        this.textServicesManager = textServicesManager;
    }

    /** Whether the device has a spell checker turned on. */
    public boolean isSpellCheckerEnabled() {
        return textServicesManager != null && textServicesManager.isSpellCheckerEnabled();
    }

    @Override
    public void initiateSpellCheck(String locale, String text, ResultCallback5 result) {
        if (pendingResult != null) {
            result.error("error", "Previous spell check request still pending.", null);
            return;
        }
        if (session == null && textServicesManager != null) {
            session = textServicesManager.newSpellCheckerSession(null, Locale.forLanguageTag(locale), this, true);
        }
        if (session == null) {
            result.error("error", "No spell checker is available on this device.", null);
            return;
        }
        pendingResult = result;
        session.getSentenceSuggestions(new TextInfo[]{new TextInfo(text)}, MAX_SPELL_CHECK_SUGGESTIONS);
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        ArrayList<HashMap<String, Object>> spans = new ArrayList<>();
        if (results.length > 0) {
            SentenceSuggestionsInfo sentence = results[0];
            for (int i = 0; i < sentence.getSuggestionsCount(); i++) {
                SuggestionsInfo info = sentence.getSuggestionsInfoAt(i);
                if (info.getSuggestionsCount() <= 0) {
                    continue;
                }
                String[] suggestions = new String[info.getSuggestionsCount()];
                for (int j = 0; j < suggestions.length; j++) {
                    suggestions[j] = info.getSuggestionAt(j);
                }
                HashMap<String, Object> span = new HashMap<>();
                span.put("startIndex", sentence.getOffsetAt(i));
                span.put("endIndex", sentence.getOffsetAt(i) + sentence.getLengthAt(i) - 1);
                span.put("suggestions", new ArrayList<>(Arrays.asList(suggestions)));
                spans.add(span);
            }
        }
        ResultCallback5 result = pendingResult;
        pendingResult = null;
        if (result != null) {
            result.success(spans);
        }
    }

    /** Only sentence suggestions are asked for. */
    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
    }

    /** Closes the spell checker session when the view goes. */
    public void destroy() {
        if (session != null) {
            session.close();
            session = null;
        }
    }
}
