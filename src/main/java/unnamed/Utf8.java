/*
 * Measures, writes and inspects UTF-8 for Java strings. encodedLength counts bytes, and encodeUtf8
 * writes into a bounded byte-array window. The partial-code-point helpers pack the bytes of an
 * unfinished trailing sequence into one int, or return -1 when they cannot start a valid sequence.
 */
package unnamed;

public abstract class Utf8 {
  public static final AgentResultMapper DEFAULT_PROCESSOR;

  public static int encodedLength(final String str) {
    final int length = str.length();
    int n3 = 0;
    int n2;
    // skip the leading ASCII run
    for (n2 = 0; n2 < length && str.charAt(n2) < '\u0080'; n2++) {}
    // Starts from the char count, so only extra bytes are added below.
    int n = length;
    while (n2 < length) {
      final char char1 = str.charAt(n2);
      if (char1 < '\u0800') {
        // (127 - c) >>> 31 is 1 only for c above 127: for 0xE9 it adds 1, giving 2 bytes.
        n += (127 - char1 >>> 31);
        n2++;
        continue;
      }
      final int length2 = str.length();
      for (; n2 < length2; n2++) {
        final char char2 = str.charAt(n2);
        if (char2 < '\u0800') {
          n3 += (127 - char2 >>> 31);
        }
        else {
          // Chars from 0x800 up add 2 for 3 bytes. A valid surrogate pair adds 2 and skips its low
          // half, so its two chars count 4 bytes; a lone surrogate yields a code point below 65536
          // and throws.
          n3 += 2;
          if ('\ud800' <= char2 && char2 <= '\udfff') {
            if (Character.codePointAt(str, n2) < 65536) {
              throw new UnpairedSurrogateException(n2, length2);
            }
            ++n2;
          }
        }
      }
      n += n3;
      break;
    }
    // A sum that overflowed int wraps below the char count; adding 2^32 reports the true length.
    if (n < length) {
      throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (n + 4294967296L));
    }
    return n;
  }

  /**
   * Writes from index within length bytes and returns the position after the last byte written.
   */
  public static int encodeUtf8(final String str, final byte[] buf, final int index, final int length) {
    final int length2 = str.length();
    int j = 0;
    int n;
    while (true) {
      n = index + length;
      if (j >= length2) {
        break;
      }
      final int n3 = j + index;
      if (n3 >= n) {
        break;
      }
      final char char1 = str.charAt(j);
      if (char1 >= '\u0080') {
        break;
      }
      buf[n3] = (byte)char1;
      j++;
    }
    if (j == length2) {
      return index + length2;
    }
    int n2 = index + j;
    for (; j < length2; j++) {
      final char char2 = str.charAt(j);
      if (char2 < '\u0080' && n2 < n) {
        buf[n2++] = (byte)char2;
      }
      else if (char2 < '\u0800' && n2 <= n - 2) {
        // The byte cast drops the upper bits of 0x3C0, leaving a 0xC0 lead: 0xE9 encodes as 0xC3
        // 0xA9.
        buf[n2++] = (byte)(0x3C0 | char2 >>> 6);
        buf[n2++] = (byte)(0x80 | (char2 & '?'));
      }
      else {
        // Reached for any surrogate, or when too few bytes remain for a char that did not fit
        // above.
        if ((char2 >= '\ud800' && char2 <= '\udfff') || n2 > n - 3) {
          if (n2 <= n - 4) {
            final int next = j + 1;
            if (next != str.length()) {
              final char char3 = str.charAt(next);
              if (Character.isSurrogatePair(char2, char3)) {
                final int codePoint = Character.toCodePoint(char2, char3);
                buf[n2++] = (byte)(0xF0 | codePoint >>> 18);
                buf[n2++] = (byte)(0x80 | (codePoint >>> 12 & 0x3F));
                buf[n2++] = (byte)(0x80 | (codePoint >>> 6 & 0x3F));
                buf[n2++] = (byte)(0x80 | (codePoint & 0x3F));
                j = next;
                continue;
              }
              j = next;
            }
            throw new UnpairedSurrogateException(--j, length2);
          }
          // Out of room: an unpaired surrogate is reported as such, anything else through
          // failWriting.
          if (char2 >= '\ud800' && char2 <= '\udfff') {
            final int next = j + 1;
            if (next == str.length() || !Character.isSurrogatePair(char2, str.charAt(next))) {
              throw new UnpairedSurrogateException(j, length2);
            }
          }
          EncodingFailures.failWriting(char2, n2);
          return 0;
        }
        // The cast keeps 0xE0 plus the top 4 bits: U+20AC encodes as 0xE2 0x82 0xAC.
        buf[n2++] = (byte)((char2 >>> 12) | 0x1E0);
        buf[n2++] = (byte)(0x80 | (char2 >>> 6 & 0x3F));
        buf[n2++] = (byte)(0x80 | (char2 & '?'));
      }
    }
    return n2;
  }

  public static int partialCodePointFromBytes(final int index, final int n, final byte[] array) {
    final byte b = array[index - 1];
    switch (n - index) {
      case 0: {
        // Signed bytes above -12 (0xF4) cannot lead a valid multi-byte sequence; ASCII bytes fall
        // there too.
        if (b > -12) {
          return -1;
        }
        return b;
      }
      case 1: {
        return partialCodePointFromPair(b, array[index]);
      }
      case 2: {
        final byte b2 = array[index];
        final byte b3 = array[index + 1];
        // Continuation bytes must be at most -65 (0xBF) as signed values.
        if (b > -12 || b2 > -65 || b3 > -65) {
          return -1;
        }
        return b ^ b2 << 8 ^ b3 << 16;
      }
      default:
        throw new AssertionError();
    }
  }

  public static int partialCodePointFromPair(final int n, final int n2) {
    if (n > -12 || n2 > -65) {
      return -1;
    }
    return n ^ n2 << 8;
  }

  static {
    if (UnsafeAccess.hasArrayOperations && UnsafeAccess.hasByteBufferOperations) {
      int n = PlatformInfo.level;
    }
    DEFAULT_PROCESSOR = new AgentResultMapper();
  }
}
