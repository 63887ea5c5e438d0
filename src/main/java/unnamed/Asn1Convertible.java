package unnamed;

/** Anything that can be turned into an ASN.1 value. */
public interface Asn1Convertible {
    Asn1Value toAsn1Value();
}
