package unnamed;

/** Finds the app's string resource for a key in a locale (null locale: the current one). */
public interface LocaleResolver {
    String resolve(String key, String locale);
}
