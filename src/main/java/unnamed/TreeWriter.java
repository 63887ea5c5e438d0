/*
 * Writer that converts every value to its DL object form before encoding it into itself, so nested
 * writes stay in that form.
 */
package unnamed;

import java.io.IOException;

public final class TreeWriter extends BaseWriter {
    public TreeWriter(int i, Object obj) {
        super(i, obj);
    }

    @Override
    public final TreeWriter getDlSubStream() {
        // This writer already writes the DL form, so it serves as its own sub-stream.
        return this;
    }

    @Override
    public final void writeMessageArray(Asn1Convertible[] elements) throws IOException {
        for (Asn1Convertible element : elements) {
            // Encodes each element in array order with the flag set to true.
            element.toAsn1Value().toDlObject().encodeTo(this, true);
        }
    }

    @Override
    public final void writeMessageValue(Asn1Value asn1) throws IOException {
        asn1.toDlObject().encodeTo(this, true);
    }

    @Override
    public final void writeMessageValues(Asn1Value[] asn1ValueArr) throws IOException {
        for (Asn1Value asn1Value : asn1ValueArr) {
            asn1Value.toDlObject().encodeTo(this, true);
        }
    }
}
