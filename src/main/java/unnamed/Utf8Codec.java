/*
 * Converts between Java strings and UTF-8 bytes in one of two ways chosen by the variant given at
 * construction. Variant 0 decodes and encodes by hand with checked array indexing, while any other
 * variant decodes through the String constructor and encodes with UnsafeBytes.putByte. Decoding
 * malformed input raises ProtocolException.invalidUtf8, and encoding an unpaired surrogate raises
 * SurrogateException. encode returns the index just past the last byte written.
 */
package unnamed;

import java.util.Arrays;

public final class Utf8Codec {
    public final int variant;

    public Utf8Codec(int i) {
        this.variant = i;
    }

    public final String decode(int i, int i2, byte[] bArr) throws ProtocolException {
        boolean z;
        int i3 = this.variant;
        int i4 = 0;
        // The String constructor silently turns bad bytes into U+FFFD, so when one appears the
        // text is re-encoded and compared with the input slice; only a real EF BF BD in the input
        // passes. Example: bytes C3 28 decode to U+FFFD then "(", which re-encode to EF BF BD 28,
        // differ from the input and throw.
        if (i3 != 0) {
            String str = new String(bArr, i, i2, ProtoCharsets.UTF_8);
            if (str.indexOf(65533) >= 0) {
                z = true;
            } else {
                z = false;
            }
            if (!z || Arrays.equals(str.getBytes(ProtoCharsets.UTF_8), Arrays.copyOfRange(bArr, i, i2 + i))) {
                return str;
            }
            throw ProtocolException.invalidUtf8();
        }
        int length = bArr.length - i;
        // ORing the three values sets the sign bit if any of them is negative, so one test checks
        // i >= 0, i2 >= 0 and i + i2 <= bArr.length. Example: a buffer length of 10 with i 4 and
        // i2 7 gives 6 - 7 = -1, which leads to the out-of-bounds exception at the end.
        if ((i2 | i | (length - i2)) >= 0) {
            int i5 = i2 + i;
            // Each input byte yields at most one char, and a four-byte sequence yields two, so i2
            // chars always suffice.
            char[] cArr2 = new char[i2];
            // The fast path copies the leading ASCII run and stops at the first byte with the high
            // bit set.
            while (true) {
                if (i >= i5) {
                    break;
                }
                byte b = bArr[i];
                if (b < 0) {
                    break;
                }
                i++;
                cArr2[i4] = (char) b;
                i4++;
            }
            while (i < i5) {
                int i6 = i + 1;
                byte b2 = bArr[i];
                // An ASCII byte also pulls in the rest of its ASCII run through the inner loop
                // before returning to the multi-byte cases.
                if (b2 >= 0) {
                    int i7 = i4 + 1;
                    cArr2[i4] = (char) b2;
                    while (i6 < i5) {
                        byte b3 = bArr[i6];
                        if (b3 < 0) {
                            break;
                        }
                        i6++;
                        cArr2[i7] = (char) b3;
                        i7++;
                    }
                    i = i6;
                    i4 = i7;
                } else if (b2 < -32) {
                    // Lead bytes below 0xE0 start two-byte sequences. The b2 >= -62 test (0xC2)
                    // rejects the overlong leads C0 and C1 as well as bare continuation bytes 0x80
                    // to 0xBF. Example: C3 A9 gives 0x29 | 3 << 6 = 0xE9, é.
                    if (i6 < i5) {
                        i += 2;
                        byte b4 = bArr[i6];
                        if (b2 >= -62 && !Utf8Checks.isUtf8LeadByte(b4)) {
                            cArr2[i4] = (char) (b4 & 63 | (b2 & 31) << 6);
                            i4++;
                        } else {
                            throw ProtocolException.invalidUtf8();
                        }
                    } else {
                        throw ProtocolException.invalidUtf8();
                    }
                } else if (b2 < -16) {
                    // Three-byte sequences need two more bytes. E0 must be followed by 0xA0 or
                    // more, which rules out the overlong form, and ED by less than 0xA0, which
                    // rules out surrogate code points U+D800 to U+DFFF. Example: E2 82 AC gives
                    // 0x80 | 0x2000 | 0x2C = 0x20AC, €.
                    if (i6 < i5 - 1) {
                        int i8 = i + 2;
                        byte b5 = bArr[i6];
                        i += 3;
                        byte b6 = bArr[i8];
                        if (!Utf8Checks.isUtf8LeadByte(b5) && (b2 != -32 || b5 >= -96)) {
                            if (!(b2 == -19 && b5 >= -96) && !Utf8Checks.isUtf8LeadByte(b6)) {
                                cArr2[i4] = (char) ((b5 & 63) << 6 | (b2 & 15) << 12 | (b6 & 63));
                                i4++;
                            } else {
                                throw ProtocolException.invalidUtf8();
                            }
                        } else {
                            throw ProtocolException.invalidUtf8();
                        }
                    } else {
                        throw ProtocolException.invalidUtf8();
                    }
                } else if (i6 < i5 - 2) {
                    // Leads from 0xF0 up start four-byte sequences, which need three more bytes.
                    byte b7 = bArr[i6];
                    int i9 = i + 3;
                    byte b8 = bArr[i + 2];
                    i += 4;
                    byte b9 = bArr[i9];
                    if (!Utf8Checks.isUtf8LeadByte(b7)) {
                        // This sum-and-shift test accepts only lead and second bytes that give
                        // code points U+10000 to U+10FFFF. It rejects overlong F0 forms, F4
                        // sequences beyond U+10FFFF and leads above F4.
                        if (!((b7 + 112) + (b2 << 28) >> 30 != 0) && !Utf8Checks.isUtf8LeadByte(b8) && !Utf8Checks.isUtf8LeadByte(b9)) {
                            // The code point minus 0x10000 is split into a high and a low
                            // surrogate. Example: F0 9F 98 80 gives 0x1F600, so 0xF600 becomes
                            // 0xD83D and 0xDE00.
                            int i10 = ((b9 & 63) | ((b7 & 63) << 12) | ((b2 & 7) << 18) | ((b8 & 63) << 6)) - 65536;
                            cArr2[i4] = (char) ((i10 >>> 10) + 55296);
                            cArr2[i4 + 1] = (char) ((i10 & 1023) + 56320);
                            i4 += 2;
                            continue;
                        }
                    }
                    throw ProtocolException.invalidUtf8();
                } else {
                    throw ProtocolException.invalidUtf8();
                }
            }
            // Only the first i4 chars were filled.
            return new String(cArr2, 0, i4);
        }
        throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d", new Object[]{Integer.valueOf(bArr.length), Integer.valueOf(i), Integer.valueOf(i2)}));
    }

    public final int encode(String str, byte[] bArr, int i, int i2) {
        int i3 = this.variant;
        if (i3 == 0) {
            int length = str.length();
            int i5 = i2 + i;
            int i6 = 0;
            while (i6 < length) {
                int i7 = i6 + i;
                // The variant 0 ASCII fast path stops at the first non-ASCII char or when the
                // window is full. If every char was copied, i + length is the end offset.
                if (i7 >= i5 || str.charAt(i6) >= 128) {
                    break;
                }
                bArr[i7] = (byte) str.charAt(i6);
                i6++;
            }
            if (i6 == length) {
                return i + length;
            }
            int i8 = i + i6;
            while (i6 < length) {
                char charAt = str.charAt(i6);
                if (charAt < 128 && i8 < i5) {
                    bArr[i8] = (byte) charAt;
                    i8++;
                } else if (charAt < 2048 && i8 <= i5 - 2) {
                    // Chars below 0x800 take two bytes. The byte casts keep only the low eight
                    // bits, so the 960 (0x3C0) and 480 (0x1E0) masks leave the lead marks 0xC0 and
                    // 0xE0. Example: é (0xE9) becomes C3 A9.
                    int i9 = i8 + 1;
                    bArr[i8] = (byte) ((charAt >>> 6) | 960);
                    i8 += 2;
                    bArr[i9] = (byte) ((charAt & '?') | 128);
                } else if ((charAt < 55296 || 57343 < charAt) && i8 <= i5 - 3) {
                    // Non-surrogate chars up to U+FFFF take three bytes.
                    int i10 = i8 + 1;
                    bArr[i8] = (byte) ((charAt >>> 12) | 480);
                    bArr[i10] = (byte) (((charAt >>> 6) & 63) | 128);
                    i8 += 3;
                    bArr[i10 + 1] = (byte) ((charAt & '?') | 128);
                } else if (i8 <= i5 - 4) {
                    // A surrogate with four bytes of room must be a high surrogate followed by its
                    // low partner. The pair becomes one four-byte sequence, and advancing i6 skips
                    // the low char.
                    int i11 = i6 + 1;
                    if (i11 != length) {
                        char charAt2 = str.charAt(i11);
                        if (Character.isSurrogatePair(charAt, charAt2)) {
                            int codePoint = Character.toCodePoint(charAt, charAt2);
                            bArr[i8] = (byte) ((codePoint >>> 18) | 240);
                            bArr[i8 + 1] = (byte) (((codePoint >>> 12) & 63) | 128);
                            int i12 = i8 + 3;
                            bArr[i8 + 2] = (byte) (((codePoint >>> 6) & 63) | 128);
                            i8 += 4;
                            bArr[i12] = (byte) ((codePoint & 63) | 128);
                            i6 = i11;
                        } else {
                            throw new SurrogateException(i6, length);
                        }
                    } else {
                        throw new SurrogateException(i6 - 1, length);
                    }
                } else {
                    // When the window is out of room, an unpaired surrogate is reported as
                    // SurrogateException first. Otherwise EncodeErrors.reportWriteFailure gets the
                    // char and offset, and 0 is returned if that call returns.
                    if (55296 <= charAt && charAt <= 57343) {
                        int i11 = i6 + 1;
                        if (i11 == length || !Character.isSurrogatePair(charAt, str.charAt(i11))) {
                            throw new SurrogateException(i6, length);
                        }
                    }
                    EncodeErrors.reportWriteFailure(charAt, i8);
                    return 0;
                }
                i6++;
            }
            return i8;
        } else {
            long j = (long) i;
            long j2 = ((long) i2) + j;
            int length2 = str.length();
            // The non-zero variant checks bounds once, up front: more chars than i2 bytes, or a
            // window running past the array end, throws before any write. Every char needs at
            // least one byte, so passing this check lets the ASCII loop below write without
            // per-byte checks.
            if (length2 > i2 || bArr.length - i2 < i) {
                StringBuilder sb = new StringBuilder("Failed writing ");
                sb.append(str.charAt(length2 - 1));
                sb.append(" at index ");
                sb.append(i + i2);
                throw new ArrayIndexOutOfBoundsException(sb.toString());
            }
            int i14 = 0;
            while (i14 < length2) {
                char charAt3 = str.charAt(i14);
                if (charAt3 >= 128) {
                    break;
                }
                UnsafeBytes.putByte(bArr, j, (byte) charAt3);
                i14++;
                j++;
            }
            if (i14 == length2) {
                return (int) j;
            }
            // After the first non-ASCII char, each write is checked against the window end j2,
            // using the same one-to-four-byte layout as variant 0.
            while (i14 < length2) {
                char charAt4 = str.charAt(i14);
                if (charAt4 < 128 && j < j2) {
                    UnsafeBytes.putByte(bArr, j, (byte) charAt4);
                    j++;
                } else if (charAt4 < 2048 && j <= j2 - 2) {
                    UnsafeBytes.putByte(bArr, j, (byte) ((charAt4 >>> 6) | 960));
                    long j3 = j + 1;
                    UnsafeBytes.putByte(bArr, j3, (byte) ((charAt4 & '?') | 128));
                    j += 2;
                } else if ((charAt4 < 55296 || 57343 < charAt4) && j <= j2 - 3) {
                    UnsafeBytes.putByte(bArr, j, (byte) ((charAt4 >>> 12) | 480));
                    UnsafeBytes.putByte(bArr, j + 1, (byte) (((charAt4 >>> 6) & 63) | 128));
                    UnsafeBytes.putByte(bArr, j + 2, (byte) ((charAt4 & '?') | 128));
                    j += 3;
                } else {
                    if (j <= j2 - 4) {
                        int i15 = i14 + 1;
                        if (i15 != length2) {
                            char charAt5 = str.charAt(i15);
                            if (Character.isSurrogatePair(charAt4, charAt5)) {
                                int codePoint2 = Character.toCodePoint(charAt4, charAt5);
                                UnsafeBytes.putByte(bArr, j, (byte) ((codePoint2 >>> 18) | 240));
                                UnsafeBytes.putByte(bArr, j + 1, (byte) (((codePoint2 >>> 12) & 63) | 128));
                                long j4 = j + 3;
                                UnsafeBytes.putByte(bArr, j + 2, (byte) (((codePoint2 >>> 6) & 63) | 128));
                                j += 4;
                                UnsafeBytes.putByte(bArr, j4, (byte) ((codePoint2 & 63) | 128));
                                i14 = i15;
                            } else {
                                throw new SurrogateException(i14, length2);
                            }
                        } else {
                            throw new SurrogateException(--i14, length2);
                        }
                    } else {
                        // When the window is out of room, an unpaired surrogate raises
                        // SurrogateException and any other char raises an
                        // ArrayIndexOutOfBoundsException naming the char and offset.
                        if (55296 <= charAt4 && charAt4 <= 57343) {
                            int i15 = i14 + 1;
                            if (i15 == length2 || !Character.isSurrogatePair(charAt4, str.charAt(i15))) {
                                throw new SurrogateException(i14, length2);
                            }
                        }
                        StringBuilder sb2 = new StringBuilder("Failed writing ");
                        sb2.append(charAt4);
                        sb2.append(" at index ");
                        sb2.append(j);
                        throw new ArrayIndexOutOfBoundsException(sb2.toString());
                    }
                }
                i14++;
            }
            return (int) j;
        }
    }
}
