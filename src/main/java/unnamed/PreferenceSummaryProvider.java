package unnamed;

import androidx.preference.Preference;

/**
 * Interface for a provider of summary information for {@link Preference} classes.
 */
public interface PreferenceSummaryProvider {

    /**
     * Provides summary text for the supplied {@code preference}.
     *
     * @param preference The Preference.
     * @return The summary text for the supplied {@code preference}.
     */
    CharSequence provideSummary(Preference preference);
}
