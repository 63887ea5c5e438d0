/*
 * Lists two certificate binders in fixed order, PRIMARY first, then SECONDARY.
 */
package unnamed;

public abstract class SupportedChannels {
    public static final CertificateBinder[] CHANNELS =
            new CertificateBinder[]{CertificateBinders.PRIMARY, CertificateBinders.SECONDARY};
}
