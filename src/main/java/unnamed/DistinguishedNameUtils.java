/*
 * Turns ASN.1 attribute values from X.500 names into escaped strings and into canonical strings
 * for comparison. encodeValue is the base step: string values get a backslash before special
 * characters and before leading and trailing spaces, and any other value becomes '#' followed by
 * the hex of its DER encoding. appendEntry writes "type=value", using the table's short name for
 * the type when there is one and the dotted OID otherwise. canonicalize starts from encodeValue's
 * output, turns hex forms back into text where possible, lowercases ASCII letters, trims escaped
 * spaces at both ends and collapses runs of spaces.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1UniversalString;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.util.Strings;
import org.bouncycastle.util.encoders.Hex;

public abstract class DistinguishedNameUtils {
    public static void appendEntry(StringBuffer stringBuffer, AttributeTypeAndValue attributeEntry, Hashtable hashtable) {
        String str = (String) hashtable.get(attributeEntry.getType());
        if (str != null) {
            stringBuffer.append(str);
        } else {
            stringBuffer.append(attributeEntry.getType().getId());
        }
        stringBuffer.append('=');
        stringBuffer.append(encodeValue(attributeEntry.getValue()));
    }

    public static String canonicalize(ASN1Encodable nameValue) {
        String encodeValue = encodeValue(nameValue);
        if (encodeValue.length() > 0 && encodeValue.charAt(0) == '#') {
            byte[] decode;
            try {
                // Decoding starts at offset 1 to skip the '#'. If the decoded primitive is not an
                // ASN1String, the hex text is kept as the value.
                decode = Hex.decodeStrict(encodeValue, 1, encodeValue.length() - 1);
            } catch (Exception e) {
                throw new DeferredStateException("exception decoding Hex string: " + e.getMessage(), e, 1);
            }
            ASN1Primitive parse;
            try {
                parse = ASN1Primitive.fromByteArray(decode);
            } catch (IOException e) {
                throw new IllegalStateException("unknown encoding in name: " + e, e);
            }
            if (parse instanceof ASN1String) {
                encodeValue = ((ASN1String) parse).getString();
            }
        }
        char[] charArray = encodeValue.toCharArray();
        int length = charArray.length;
        boolean z = false;
        char c = 0;
        // The index moves forward only for characters that are not uppercase. When a letter is
        // converted (adding 32 to 'A'..'Z'), the same slot is read again as lowercase on the next
        // pass and only then passed. For example, "Ab" turns into "ab" after three passes.
        while (c != length) {
            char c2 = charArray[c];
            if ('A' > c2 || 'Z' < c2) {
                c++;
            } else {
                charArray[c] = (char) (c2 + ' ');
                z = true;
            }
        }
        // A new String is built only when at least one letter changed.
        String str = z ? new String(charArray) : encodeValue;
        int length2 = str.length();
        // A string shorter than two characters cannot contain a backslash-space pair, so there is
        // nothing to trim.
        if (length2 < 2) {
            return str;
        }
        // This loop skips pairs of backslash and space at the start. For the characters \, space,
        // \, space, a, b, i2 ends at 4.
        int i = length2 - 1;
        int i2 = 0;
        while (true) {
            if (i2 >= i) {
                break;
            } else if (str.charAt(i2) != '\\' || str.charAt(i2 + 1) != ' ') {
                break;
            } else {
                i2 += 2;
            }
        }
        // This loop walks pairs of backslash and space back from the end, staying above i2+1. For
        // "ab\ " (length 4), i4 goes from 3 to 1 and the result is "ab".
        int i3 = i2 + 1;
        int i4 = i;
        while (true) {
            if (i4 <= i3) {
                break;
            } else if (str.charAt(i4 - 1) != '\\' || str.charAt(i4) != ' ') {
                break;
            } else {
                i4 -= 2;
            }
        }
        if (i2 > 0 || i4 < i) {
            str = str.substring(i2, i4 + 1);
        }
        if (str.indexOf("  ") < 0) {
            return str;
        }
        // Each character is kept unless both it and the last kept character are spaces, so "a   b"
        // becomes "a b".
        StringBuffer stringBuffer = new StringBuffer();
        char charAt2 = str.charAt(0);
        stringBuffer.append(charAt2);
        for (int i5 = 1; i5 < str.length(); i5++) {
            char charAt3 = str.charAt(i5);
            if (charAt2 != ' ' || charAt3 != ' ') {
                stringBuffer.append(charAt3);
                charAt2 = charAt3;
            }
        }
        return stringBuffer.toString();
    }

    public static String encodeValue(ASN1Encodable nameValue) {
        StringBuffer stringBuffer = new StringBuffer();
        // UniversalString is sent to the hex branch even though it is an ASN1String. If DER
        // encoding fails, the method logs a warning and returns null.
        if (!(nameValue instanceof ASN1String) || (nameValue instanceof ASN1UniversalString)) {
            try {
                stringBuffer.append('#');
                byte[] encoded = nameValue.toASN1Primitive().getEncoded("DER");
                stringBuffer.append(Strings.fromByteArray(Hex.encode(encoded, 0, encoded.length)));
            } catch (IOException unused) {
                Logger3.warn("Other value has no encoded form");
                return null;
            }
        } else {
            String name = ((ASN1String) nameValue).getString();
            // A backslash goes in front of a string value that starts with '#', so it cannot be
            // read back as the hex form.
            if (name.length() > 0 && name.charAt(0) == '#') {
                stringBuffer.append('\\');
            }
            stringBuffer.append(name);
        }
        int length = stringBuffer.length();
        // Escaping starts after a leading "\#" so that the backslash just added is not escaped
        // again. Each insertion moves past both the backslash and the original character and grows
        // length by one.
        int i = stringBuffer.length() >= 2 && stringBuffer.charAt(0) == '\\' && stringBuffer.charAt(1) == '#' ? 2 : 0;
        while (i != length) {
            char charAt = stringBuffer.charAt(i);
            if (charAt == '\"' || charAt == '\\' || charAt == '+' || charAt == ',') {
                stringBuffer.insert(i, "\\");
                i += 2;
                length++;
            } else {
                switch (charAt) {
                    case ';':
                    case '<':
                    case '=':
                    case '>':
                        stringBuffer.insert(i, "\\");
                        i += 2;
                        length++;
                        continue;
                }
                i++;
            }
        }
        // escape leading spaces, then trailing spaces after them
        int i2 = 0;
        if (stringBuffer.length() > 0) {
            while (stringBuffer.length() > i2 && stringBuffer.charAt(i2) == ' ') {
                stringBuffer.insert(i2, "\\");
                i2 += 2;
            }
        }
        // The loop stops at i2, so spaces already escaped at the front are not escaped twice. For
        // example, "a  " becomes "a\ \ ".
        for (int length2 = stringBuffer.length() - 1; length2 >= i2 && stringBuffer.charAt(length2) == ' '; length2--) {
            stringBuffer.insert(length2, '\\');
        }
        return stringBuffer.toString();
    }
}
