/*
 * Assembles the to-be-signed part of an X.509 certificate as an ASN.1 sequence from its public
 * fields, or returns an encoding kept in cachedEncoding. Fields are appended in certificate order;
 * optional parts are added only when set, each under its own context tag, with version and
 * extensions explicitly tagged and the two unique IDs implicitly tagged.
 */
package unnamed;

public final class TbsCertificateBuilder extends ByteSerializable {
    public IntegerValue version;
    public IntegerValue serialNumber;
    public AlgorithmPair signature;
    public DistinguishedName issuer;
    public ValidityPeriod validity;
    public DistinguishedName subject;
    public PublicKeyInfo subjectPublicKeyInfo;
    public BitStringValue issuerUniqueId;
    public BitStringValue subjectUniqueId;
    public ExtensionList extensions;
    public SequenceValue cachedEncoding;

    @Override
    public final Asn1Value toASN1Primitive() {
        // version is read before the cache check but only used after it, so it may be null only
        // when the cached encoding is returned.
        IntegerValue versionValue = this.version;
        // The parsed encoding is reused unless non-DER TBS certificates are explicitly disallowed.
        if (this.cachedEncoding != null && (PropertyLookup.getProperty("org.bouncycastle.x509.allow_non-der_tbscert") == null || PropertyLookup.getBooleanProperty("org.bouncycastle.x509.allow_non-der_tbscert"))) {
            return this.cachedEncoding;
        }
        // Capacity 10 covers every field that can be added: version, six required fields and three
        // optional ones.
        ArrayBuffer elements = new ArrayBuffer(10);
        // The version is written under explicit tag [0] only when hasValue(0) reports false.
        if (!versionValue.hasValue(0)) {
            elements.add(new TaggedValue(true, 0, versionValue, 1));
        }
        elements.add(this.serialNumber);
        elements.add(this.signature);
        elements.add(this.issuer);
        elements.add(this.validity);
        elements.add(this.subject);
        elements.add(this.subjectPublicKeyInfo);
        BitStringValue issuerId = this.issuerUniqueId;
        if (issuerId != null) {
            // The issuer and subject unique IDs go under implicit tags [1] and [2] and extensions
            // under explicit tag [3], each only when non-null.
            elements.add(new TaggedValue(false, 1, issuerId, 1));
        }
        BitStringValue subjectId = this.subjectUniqueId;
        if (subjectId != null) {
            elements.add(new TaggedValue(false, 2, subjectId, 1));
        }
        ExtensionList extensionList = this.extensions;
        if (extensionList != null) {
            elements.add(new TaggedValue(true, 3, extensionList, 1));
        }
        PrimaryBuffer primaryBuffer = new PrimaryBuffer(elements, 0);
        primaryBuffer.encodedLength = -1;
        return primaryBuffer;
    }
}
