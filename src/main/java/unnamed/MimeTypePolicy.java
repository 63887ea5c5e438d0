package unnamed;

/** Which accept types of a web page's file input are taken: lower-case type/subtype, subtype maybe "*". */
public final class MimeTypePolicy {
    public static final FileNameSanitizer mimePattern =
            new FileNameSanitizer("[a-z0-9][a-z0-9!#$&^_.+-]{0,63}/(\\*|[a-z0-9][a-z0-9!#$&^_.+-]{0,63})");

    private MimeTypePolicy() {
    }
}
