package unnamed;

/** The phone control's privacy part: the sanitizer that screen text passes before it leaves. */
public final class PhonePrivacy {
    public final PrivacySanitizer sanitizer;

    public PhonePrivacy(PhoneControl control) {
        this.sanitizer = new PrivacySanitizer(control);
    }
}
