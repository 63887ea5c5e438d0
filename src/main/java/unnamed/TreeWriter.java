package unnamed;

import java.io.IOException;

public final class TreeWriter extends BaseWriter {
    public TreeWriter(int i, Object obj) {
        super(i, obj);
    }

    @Override
    public final TreeWriter G() {
        return this;
    }

    @Override
    public final void X(q[] elements) throws IOException {
        for (q element : elements) {
            element.c().r().l(this, true);
        }
    }

    @Override
    public final void d0(Asn1Value asn1) throws IOException {
        asn1.r().l(this, true);
    }

    @Override
    public final void e0(Asn1Value[] asn1ValueArr) throws IOException {
        for (Asn1Value asn1Value : asn1ValueArr) {
            asn1Value.r().l(this, true);
        }
    }
}
