package unnamed;

/**
 * The form of a self-check session key: it is carried in the launch token
 * "dsh-selfcheck-c1:<key>", so only letters, digits, '-' and '_' (1 to 64 of them) are allowed.
 */
public final class SelfCheckKeys {
    public static final FileNameSanitizer sanitizer = new FileNameSanitizer("[A-Za-z0-9_-]{1,64}");

    private SelfCheckKeys() {
    }
}
