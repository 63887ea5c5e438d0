// Stands in for BouncyCastle's stream parsers, whose constructors are package-private
// (BERSequenceParser, BERSetParser, DLSequenceParser, DLSetParser, DERExternalParser,
// BERBitStringParser, BEROctetStringParser, DEROctetStringParser, DLBitStringParser,
// BERTaggedObjectParser, DLTaggedObjectParser): an object not read yet, whose contents are read
// from its parser (BertWordPieceTokenizer, tag 0) or its definite-length input when it is loaded.
// The loaded objects are the served BouncyCastle types.
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1ParsingException;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERBitString;
import org.bouncycastle.asn1.BEROctetString;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.BERSet;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DLExternal;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.DLSet;
import org.bouncycastle.asn1.DLTaggedObject;
import org.bouncycastle.asn1.InMemoryRepresentable;

public final class Asn1LazyValue implements ASN1Encodable, InMemoryRepresentable {
    public static final int BER_SEQUENCE = 0;
    public static final int BER_SET = 1;
    public static final int EXTERNAL = 2;
    public static final int DL_SEQUENCE = 3;
    public static final int DL_SET = 4;
    public static final int BER_BIT_STRING = 5;
    public static final int BER_OCTET_STRING = 6;
    public static final int DER_OCTET_STRING = 7;
    public static final int DL_BIT_STRING = 8;
    public static final int BER_TAGGED = 9;
    public static final int DL_TAGGED = 10;

    public final int kind;
    /** The parser (a BertWordPieceTokenizer of tag 0) or, for primitives, the DefiniteLengthInput. */
    public Object source;
    public int tagClass;
    public int tagNo;
    public boolean constructed;

    public Asn1LazyValue(int kind) {
        this.kind = kind;
    }

    public Asn1LazyValue(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    /** A tagged object of tagClass and tagNo; definite is false for the indefinite-length form. */
    public Asn1LazyValue(int tagClass, int tagNo, boolean constructed, boolean definite, BertWordPieceTokenizer parser) {
        this.kind = definite ? DL_TAGGED : BER_TAGGED;
        this.tagClass = tagClass;
        this.tagNo = tagNo;
        this.constructed = constructed;
        this.source = parser;
    }

    @Override
    public ASN1Primitive getLoadedObject() throws IOException {
        switch (this.kind) {
            case BER_SEQUENCE:
                return new BERSequence(parser().readVector());
            case BER_SET:
                return new BERSet(parser().readVector());
            case EXTERNAL:
                return new DLExternal(parser().readVector());
            case DL_SEQUENCE:
                return new DLSequence(parser().readVector());
            case DL_SET:
                return new DLSet(parser().readVector());
            case BER_BIT_STRING: {
                ASN1EncodableVector parts = parser().readVector();
                ASN1BitString[] bitStrings = new ASN1BitString[parts.size()];
                for (int i = 0; i < bitStrings.length; i++) {
                    bitStrings[i] = ASN1BitString.getInstance(parts.get(i));
                }
                return new BERBitString(bitStrings);
            }
            case BER_OCTET_STRING: {
                ASN1EncodableVector parts = parser().readVector();
                ASN1OctetString[] octetStrings = new ASN1OctetString[parts.size()];
                for (int i = 0; i < octetStrings.length; i++) {
                    octetStrings[i] = ASN1OctetString.getInstance(parts.get(i));
                }
                return new BEROctetString(octetStrings);
            }
            case DER_OCTET_STRING:
                return new DEROctetString(((DefiniteLengthInput) this.source).toByteArray());
            case DL_BIT_STRING:
                return Asn1Streams.createPrimitive(3, (DefiniteLengthInput) this.source, null);
            case BER_TAGGED:
                return parser().readTaggedObject(this.tagClass, this.tagNo);
            default: {
                if (!this.constructed) {
                    // the parser reads a primitive tagged object's contents from its definite-length input
                    byte[] contents = ((DefiniteLengthInput) parser().source).toByteArray();
                    return new DLTaggedObject(false, this.tagClass, this.tagNo, new DEROctetString(contents));
                }
                ASN1EncodableVector contents = parser().readVector();
                if (contents.size() == 1) {
                    return new DLTaggedObject(true, this.tagClass, this.tagNo, contents.get(0));
                }
                return new DLTaggedObject(false, this.tagClass, this.tagNo, new DLSequence(contents));
            }
        }
    }

    private BertWordPieceTokenizer parser() {
        return (BertWordPieceTokenizer) this.source;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        try {
            return getLoadedObject();
        } catch (IOException e) {
            throw new ASN1ParsingException(e.getMessage(), e);
        }
    }
}
