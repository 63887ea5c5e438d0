/*
 * Static catalogue of icon themes, with logic that decides which themes are active and builds a
 * selection prompt. A theme is active when the IconLookupTask returns 1 for its icon name, or
 * returns 0 and the theme is enabled by default. findTheme and resolveThemeName choose a theme by
 * name, preferring the default entry only while it is active. buildThemeSpec combines them into a
 * PromptRequest.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class ThemeRegistry {
    /**
     * Names that buildThemeSpec accepts; it refuses any other name before doing any lookup.
     */
    public static final List themeNames = ListFactory.listOf(new String[]{"mist", "night", "frost", ""});

    /**
     * The only entry enabled by default. It shares the name "mist" with the second entry in
     * themes, so a lookup of "mist" can return either one.
     */
    public static final ThemeEntry defaultTheme = new ThemeEntry("mist", "", true);

    public static final List themes = ListFactory.listOf(new ThemeEntry[]{
            defaultTheme,
            new ThemeEntry("mist", "", false),
            new ThemeEntry("night", "", false),
            new ThemeEntry("frost", "", false),
            new ThemeEntry("", "", false)
    });

    public static ThemeEntry findTheme(IconLookupTask iconLookup, String str) {
        ThemeEntry themeEntry = defaultTheme;
        // The default entry wins only when its name is asked for and it is active; otherwise the
        // first other entry with that name is returned, so "mist" with an inactive default gives
        // the second "mist" entry.
        if (str.equals(themeEntry.name)) {
            if (isThemeActive(themeEntry, ((Number) iconLookup.invoke(themeEntry.iconName)).intValue())) {
                return themeEntry;
            }
        }
        for (ThemeEntry themeEntry2 : (List<ThemeEntry>) themes) {
            if (themeEntry2.name.equals(str) && themeEntry2 != themeEntry) {
                return themeEntry2;
            }
        }
        // Reached when no entry other than the default has the name, for example "mist" can never
        // land here but an unlisted name always does.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    public static boolean isThemeActive(ThemeEntry themeEntry, int i) {
        themeEntry.getClass();
        // A lookup value of 1 forces the theme active, 0 defers to enabledByDefault, and any other
        // value such as 2 or -1 makes it inactive.
        if (i != 0) {
            return i == 1;
        }
        return themeEntry.enabledByDefault;
    }

    public static String resolveThemeName(IconLookupTask iconLookup, String str) {
        ArrayList arrayList = new ArrayList();
        Iterator it = themes.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            ThemeEntry themeEntry = (ThemeEntry) next;
            if (isThemeActive(themeEntry, ((Number) iconLookup.invoke(themeEntry.iconName)).intValue())) {
                arrayList.add(next);
            }
        }
        // Returns str only if an active theme has that name. Otherwise it returns the first active
        // non-default theme's name, or "mist" if there is none; for example, with only the default
        // active and str "night", the result is "mist".
        if (str != null && !arrayList.isEmpty()) {
            for (Object obj : arrayList) {
                if (((ThemeEntry) obj).name.equals(str)) {
                    return str;
                }
            }
        }
        Object obj2 = null;
        Iterator it2 = arrayList.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            Object next2 = it2.next();
            ThemeEntry themeEntry2 = (ThemeEntry) next2;
            ThemeEntry themeEntry3 = defaultTheme;
            if (themeEntry2 != themeEntry3) {
                obj2 = next2;
                break;
            }
        }
        ThemeEntry themeEntry4 = (ThemeEntry) obj2;
        return themeEntry4 != null ? themeEntry4.name : "mist";
    }

    public static PromptRequest buildThemeSpec(String str, IconLookupTask iconLookup, boolean z) {
        List list;
        // Unknown names are reported through Preconditions2.warn and give null, before findTheme
        // could throw for them.
        if (!themeNames.contains(str)) {
            Preconditions2.warn("unknown icon ".concat(str));
            return null;
        }
        ThemeEntry findTheme = findTheme(iconLookup, str);
        String iconName = findTheme.iconName;
        // initialChoices is empty when the found theme is already active. Otherwise it holds one
        // choice for its icon, with value 1 if the theme is not enabled by default and 0 if it is.
        if (isThemeActive(findTheme, ((Number) iconLookup.invoke(iconName)).intValue())) {
            list = EmptyList.INSTANCE;
        } else {
            list = ListFactory.listOfSingle(new ThemeChoice(iconName, !findTheme.enabledByDefault ? 1 : 0));
        }

        ArrayList iconChoices = new ArrayList();
        boolean hasHidden = false;
        // Entries are compared with findTheme by identity, so the default "mist" entry and its
        // same-name twin are handled separately.
        for (ThemeEntry themeEntry : (List<ThemeEntry>) themes) {
            if (themeEntry != findTheme) {
                String str2 = themeEntry.iconName;
                if (isThemeActive(themeEntry, ((Number) iconLookup.invoke(str2)).intValue())) {
                    // Other active themes that are not enabled by default get value 0. The default
                    // entry is either listed with value 2 or, when z is true, left out and
                    // recorded through hasHidden.
                    if (!themeEntry.enabledByDefault) {
                        iconChoices.add(new ThemeChoice(str2, 0));
                    } else if (z) {
                        hasHidden = true;
                    } else {
                        iconChoices.add(new ThemeChoice(str2, 2));
                    }
                }
            }
        }

        PromptRequest promptRequest = new PromptRequest();
        promptRequest.selected = findTheme;
        promptRequest.initialChoices = list;
        promptRequest.choices = iconChoices;
        promptRequest.hasHidden = hasHidden;
        return promptRequest;
    }
}
