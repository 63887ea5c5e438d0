package unnamed;

import java.io.IOException;

/** An ASN.1 value; it writes its own encoding to an ASN.1 output. */
public abstract class Asn1Value implements Asn1Convertible {
    /** Writes the encoding, with the tag when withTag is true. */
    public abstract void encodeTo(TaggedHolder out, boolean withTag) throws IOException;

    @Override
    public Asn1Value toAsn1Value() {
        return this;
    }

    /** This value in DER form; a value with a single encoding is its own DER form. */
    public Asn1Value toDerObject() {
        return this;
    }

    /** This value in DL form; a value with a single encoding is its own DL form. */
    public Asn1Value toDlObject() {
        return this;
    }
}
