package unnamed;

import java.util.Locale;

/** App names compared as the user would say them: lower case, without white space. */
public final class AppNames {
    private AppNames() {
    }

    public static String normalize(String name) {
        StringBuilder out = new StringBuilder();
        for (char c : name.toLowerCase(Locale.ROOT).toCharArray()) {
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                out.append(c);
            }
        }
        return out.toString();
    }
}
