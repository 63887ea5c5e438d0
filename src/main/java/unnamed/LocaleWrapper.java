/*
 * Wraps a LocaleListHolder so it can be compared, hashed and printed as a value. The static
 * initializer builds one empty android.os.LocaleList when the class loads.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleWrapper {

    public final LocaleListHolder delegate;

    static {
        Locale[] locales = new Locale[0];
        new LocaleList(locales);
    }

    public LocaleWrapper(LocaleListHolder holder) {
        this.delegate = holder;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality goes through the holder's equals, while hashCode and toString use its
        // locales directly.
        return obj instanceof LocaleWrapper
            ? this.delegate.equals(((LocaleWrapper) obj).delegate)
            : false;
    }

    @Override
    public final int hashCode() {
        // Wrappers whose holders carry equal locales hash alike, because only the locales take
        // part in the hash.
        return this.delegate.locales.hashCode();
    }

    @Override
    public final String toString() {
        return this.delegate.locales.toString();
    }
}
