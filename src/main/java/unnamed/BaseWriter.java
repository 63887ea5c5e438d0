package unnamed;

import java.io.IOException;

/**
 * An ASN.1 output that writes every value in its DER form (definite lengths, sorted sets); the
 * values are written to the OutputStream it holds.
 */
public class BaseWriter extends TaggedHolder {
    public BaseWriter(int kind, Object output) {
        super(kind, output);
    }

    /** The output for values to be written in DL form; a DER output serves for both. */
    public BaseWriter getDlSubStream() {
        return this;
    }

    /** Writes one value, tag included, in its DER form. */
    public void writeElement(Asn1Value value) throws IOException {
        value.toDerObject().encodeTo(this, true);
    }

    @Override
    public void writeMessageArray(Asn1Convertible[] elements) throws IOException {
        for (Asn1Convertible element : elements) {
            element.toAsn1Value().toDerObject().encodeTo(this, true);
        }
    }

    @Override
    public void writeMessageValue(Asn1Value value) throws IOException {
        value.toDerObject().encodeTo(this, true);
    }

    @Override
    public void writeMessageValues(Asn1Value[] values) throws IOException {
        for (Asn1Value value : values) {
            value.toDerObject().encodeTo(this, true);
        }
    }
}
