package unnamed;

import android.os.LocaleList;

/** The platform's LocaleList, held for LocaleWrapper; equal when the lists are equal. */
public final class LocaleListHolder {
    public final LocaleList locales;

    public LocaleListHolder(LocaleList locales) {
        this.locales = locales;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LocaleListHolder && locales.equals(((LocaleListHolder) obj).locales);
    }

    @Override
    public int hashCode() {
        return locales.hashCode();
    }
}
