/*
 * Mutable holder that turns text, plus optional ranged attributes, a link and a language tag, into
 * a SpannableString; buildSpannable returns null while text is unset.
 */
package unnamed;

import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;

import java.util.List;
import java.util.Locale;

public final class SpannedTextBuilder {
    public String text;
    public List spans;
    public String url;
    public String languageTag;

    public SpannedTextBuilder() {
    }

    public SpannableString buildSpannable() {
        if (text == null) return null;

        SpannableString spannable = new SpannableString(text);

        if (spans != null) {
            // Ordinal 1 attributes get a LocaleSpan from their own tag, ordinal 0 a verbatim
            // TtsSpan, and other ordinals are skipped. Each start and end must lie within text, or
            // setSpan throws.
            for (TextAttribute span : (List<TextAttribute>) spans) {
                switch (span.type.ordinal()) {
                    case 1: {
                        LocaleTextAttribute localeAttribute = (LocaleTextAttribute) span;
                        Locale locale = Locale.forLanguageTag(localeAttribute.languageTag);
                        spannable.setSpan(new LocaleSpan(locale), span.start, span.end, 0);
                        break;
                    }
                    case 0:
                        spannable.setSpan(new TtsSpan.Builder<>("android.type.verbatim").build(), span.start, span.end, 0);
                        break;

                }
            }
        }

        // The link and the whole-text locale cover the full text and are added after the ranged
        // spans; an empty string counts as absent.
        if (url != null && !url.isEmpty()) {
            spannable.setSpan(new URLSpan(url), 0, text.length(), 0);
        }

        if (languageTag != null && !languageTag.isEmpty()) {
            Locale locale = Locale.forLanguageTag(languageTag);
            spannable.setSpan(new LocaleSpan(locale), 0, text.length(), 0);
        }

        return spannable;

    }
}
