package unnamed;

/**
 * The privacy sanitizer of screen text: text from a package the user's policies deny, or from a
 * package outside the subject's allowed packages, is withheld (empty); other text has its
 * sensitive data redacted. policySupplier gives the current policies (PhoneControl::getPolicies).
 */
public final class PrivacySanitizer {
    public final Object policySupplier;

    public PrivacySanitizer(PhoneControl control) {
        this.policySupplier = new MethodReference(0, control, PhoneControl.class, "getPolicies",
                "getPolicies()Lunnamed/PhonePolicies;", 0, 29);
    }

    public final TextSubject sanitize(TextSubject subject, PhonePolicies policies) {
        String packageName = subject.packageName;
        boolean denied = packageName != null && policies != null && policies.denyPackages.contains(packageName);
        boolean outside = packageName != null && subject.allowedPackages != null && !subject.allowedPackages.contains(packageName);
        if (denied || outside) {
            return subject.withText("", true);
        }
        String text = subject.text;
        return subject.withText(text != null ? SensitiveDataRedactor.redact(text) : null, subject.withheld);
    }
}
