package unnamed;

import java.util.Set;

/**
 * A piece of screen text handed to the privacy sanitizer, with where it came from: its source
 * ("companion-projection", ...), the text, the app package it was read from and the packages
 * allowed to be read. The trailing int is the Kotlin default-argument mask of the call site.
 */
public final class TextSubject {
    public final String source;
    public final String text;
    public final Object title;
    public final String packageName;
    public final boolean editable;
    public final Object hint;
    public final Object resourceId;
    public final Set allowedPackages;
    public final Object extra1;
    public final Object extra2;
    public final boolean withheld;

    public TextSubject(String source, String text, Object title, String packageName, boolean editable, Object hint,
            Object resourceId, Set allowedPackages, Object extra1, Object extra2, boolean withheld, int defaultsMask) {
        this.source = source;
        this.text = text;
        this.title = title;
        this.packageName = packageName;
        this.editable = editable;
        this.hint = hint;
        this.resourceId = resourceId;
        this.allowedPackages = allowedPackages;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.withheld = withheld;
    }

    /** The same subject with other text; withheld tells whether the text was taken out. */
    public final TextSubject withText(String newText, boolean newWithheld) {
        return new TextSubject(source, newText, title, packageName, editable, hint, resourceId, allowedPackages,
                extra1, extra2, newWithheld, 0);
    }
}
