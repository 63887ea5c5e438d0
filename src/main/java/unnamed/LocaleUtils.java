/*
 * Resolves a context whose locale follows an in-app language preference kept in Flutter's shared
 * preferences file, and uses it to fetch strings and plural forms. getLocalizedContext is the
 * single entry point; each helper calls it and then reads resources. The most recently built
 * context is cached together with its language code.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Arrays;
import java.util.Locale;

public abstract class LocaleUtils {
    // Last language code together with the context created for it.
    public static volatile ObjectPair localeCache;

    public static final Context getLocalizedContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        Context applicationContext2 = context.getApplicationContext();
        // Reads the "flutter.app_language" key from the "FlutterSharedPreferences" file. Only "zh"
        // or "en" count; any other or missing value returns the context unchanged.
        SharedPreferences sharedPreferences = (applicationContext2 == null ? context : applicationContext2).getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("flutter.app_language", (String) null);
        String str = (string == null || (!string.equals("zh") && !string.equals("en"))) ? null : string;
        if (str == null) {
            return context;
        }
        // The volatile field is read once, so the comparison and the returned context come from
        // the same pair.
        ObjectPair objectPair = localeCache;
        if (objectPair != null) {
            if (Equality.areEqual((String) objectPair.first, str)) {
                return (Context) objectPair.second;
            }
        }
        Locale locale = str.equals("zh") ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
        // Copies the current configuration so that only the locale changes; "zh" maps to
        // simplified Chinese.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        Context createConfigurationContext = context.createConfigurationContext(configuration);
        // Concurrent callers may each build a context, and the last write stays cached.
        localeCache = new ObjectPair(str, createConfigurationContext);
        return createConfigurationContext;
    }

    public static final String getString(Context context, int resId) {
        return getLocalizedContext(context).getString(resId);
    }

    public static final String getQuantityString(Context context, int resId, int quantity, Object... objArr) {
        return getLocalizedContext(context).getResources().getQuantityString(resId, quantity, Arrays.copyOf(objArr, objArr.length));
    }

    public static final String getFormattedString(Context context, int resId, Object... objArr) {
        return getLocalizedContext(context).getString(resId, Arrays.copyOf(objArr, objArr.length));
    }

    public static final boolean isNonChinese(Context context) {
        // Checks the first locale of the resolved context: preference "en" gives true and "zh"
        // gives false. With no preference, the application context's own locale decides.
        return !Equality.areEqual(getLocalizedContext(context).getResources().getConfiguration().getLocales().get(0).getLanguage(), "zh");
    }
}
