/*
 * Groups several decoding helpers in one class, chosen by the kind field: in-place branch-address
 * converters in process, a delta descriptor for kind 6, an LZMA2 stream opener for the other
 * kinds, and a dead-key composer. The position field holds different state per use: the running
 * stream offset for the converters, the delta distance for kind 6, the dictionary size passed to
 * LZMA2, or a pending accent for combineDeadKey. process must be given consecutive regions of one
 * stream in order, because each call adds the bytes it consumed to position and later calls
 * compute absolute offsets from it.
 */
package unnamed;

import android.content.Context;
import android.view.KeyCharacterMap;

import java.io.InputStream;

public final class BranchFilter implements TextReader, BufferFilter, StreamDecoder, ResourceResolver {
    /**
     * Decides which branch every switch below takes; it is fixed at construction.
     */
    public final int kind;
    public int position;
    /**
     * Indexed by the low 5 bits of a 16-byte bundle's first byte; each entry is a bitmask of the
     * three 41-bit slots that process case 0 examines, e.g. entry 16 is 4, so only slot 2 is
     * checked, and entry 18 is 6, so slots 1 and 2 are checked.
     */
    public static final int[] BRANCH_TABLE = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 6, 6, 0, 0, 7, 7, 4, 4, 0, 0, 4, 4, 0, 0};

    public BranchFilter(int kind) {
        this.kind = kind;
        // Kind 10 starts position at 2000000; every other kind starts at zero, so a converter
        // treats its first byte as stream offset 0.
        switch (kind) {
            case 10:
                this.position = 2000000;
                return;
            default:
                this.position = 0;
                return;
        }
    }

    public BranchFilter(int position, int kind) {
        this.kind = kind;
        this.position = position;
    }

    /**
     * Builds a kind-6 descriptor from its property bytes; any length other than one is rejected.
     */
    public BranchFilter(byte[] properties) {
        this.kind = 6;
        try {
            if (properties.length != 1) {
                throw new ParseException2("Unsupported Delta filter properties");
            }
            // Reads the byte unsigned and adds one, giving a distance from 1 to 256: 0x00 gives 1
            // and 0xFF gives 256.
            this.position = (properties[0] & 255) + 1;
        } catch (Throwable th) {
            // sneakyThrow rethrows the original exception unchanged; the throw keyword here only
            // satisfies the compiler.
            throw sneakyThrow(th);
        }
    }

    /**
     * Leaves position at its default of zero; the flag is not stored.
     */
    public BranchFilter(int kind, boolean flag) {
        this.kind = kind;
    }

    @Override
    public final int getDictionarySize(Context context, String name, boolean flag) {
        // Every kind returns 0.
        switch (this.kind) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return 0;
            case 3:
                return 0;
            case 4:
                return 0;
            case 5:
                return 0;
            case 6:
                return 0;
            case 7:
                return 0;
            case 8:
                return 0;
            case 9:
                return 0;
            case 10:
                return 0;
            case 11:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public final int getMemoryUsage() {
        // Kind 6 reports a fixed usage of 1; every other kind asks LZMA2InputStream, passing
        // position as the dictionary size, so the result grows with that value.
        switch (this.kind) {
            case 6:
                return 1;
            default:
                return org.tukaani.xz.LZMA2InputStream.getMemoryUsage(this.position);
        }
    }

    @Override
    public final int getPosition(Context context, String name) {
        // Every kind returns position, which after process calls is the starting value plus all
        // bytes consumed.
        switch (this.kind) {
            case 0:
                return this.position;
            case 1:
                return this.position;
            case 2:
                return this.position;
            case 3:
                return this.position;
            case 4:
                return this.position;
            case 5:
                return this.position;
            case 6:
                return this.position;
            case 7:
                return this.position;
            case 8:
                return this.position;
            case 9:
                return this.position;
            case 10:
                return this.position;
            case 11:
                return this.position;
            default:
                return this.position;
        }
    }

    @Override
    public final boolean isLegacyFormat() {
        // Only kind 6 answers true here; isStreamable and isChainable below answer false for kind
        // 6 and true for every other kind.
        switch (this.kind) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 4:
                return false;
            case 5:
                return false;
            case 6:
                return true;
            case 7:
                return false;
            case 8:
                return false;
            case 9:
                return false;
            case 10:
                return false;
            case 11:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean isStreamable() {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return true;
            case 4:
                return true;
            case 5:
                return true;
            case 6:
                return false;
            case 7:
                return true;
            case 8:
                return true;
            case 9:
                return true;
            case 10:
                return true;
            case 11:
                return true;
            default:
                return true;
        }
    }

    @Override
    public final boolean isChainable() {
        switch (this.kind) {
            case 6:
                return false;
            default:
                return true;
        }
    }

    // Rewrites branch-target fields in place by subtracting the running stream position;
    // returns the number of bytes processed.
    @Override
    public final int process(int offset, int length, byte[] buffer) {
        // Each case scans fixed-size windows and stops before a window would run past
        // offset+length. Matching fields are rewritten by subtracting the window's absolute
        // offset, position + pos - offset. Trailing bytes that do not fill a window are left
        // unprocessed, so the caller can offer them again with more data. The return value counts
        // only the bytes consumed, and position advances by the same amount.
        switch (this.kind) {
            case 0: {
                // Works on 16-byte bundles; a length of 40 processes the bundles at 0 and 16 and
                // returns 32, leaving 8 bytes.
                int end = offset + length - 16;
                int pos;
                for (pos = offset; pos <= end; pos += 16) {
                    // The low 5 bits select the template, which BRANCH_TABLE maps to the slots
                    // worth checking.
                    int template = buffer[pos] & 31;
                    int slotMask = BRANCH_TABLE[template];
                    // Slots are 41 bits wide and follow the 5 template bits, so they start at bits
                    // 5, 46 and 87.
                    int bitPos = 5;
                    int slot = 0;
                    while (slot < 3) {
                        if (((slotMask >>> slot) & 1) != 0) {
                            // Splits the bit start into a byte index and a residual shift; slot 2
                            // at bit 87 gives byte 10 and shift 7, and six bytes (48 bits) cover
                            // 41 bits plus up to 7 bits of shift.
                            int bytePos = bitPos >>> 3;
                            int bitRes = bitPos & 7;
                            long instr = 0;
                            for (int k = 0; k < 6; k++) {
                                instr |= (buffer[pos + bytePos + k] & 255L) << (k * 8);
                            }
                            long norm = instr >>> bitRes;
                            // Rewrites a slot only when its bits 37–40 equal 5 and its bits 9–11
                            // are zero.
                            if (((norm >>> 37) & 15) == 5 && ((norm >>> 9) & 7) == 0) {
                                // Builds a 21-bit field from bits 13–32, with bit 36 as the top
                                // bit; it counts 16-byte units, so it is shifted left by 4 before
                                // the byte offset is subtracted and shifted back after.
                                int src = ((int) ((norm >>> 13) & 1048575)) | ((((int) (norm >>> 36)) & 1) << 20);
                                long dest = ((src << 4) - (this.position + pos - offset)) >>> 4;
                                // Mask 0x11ffffe000 clears bits 13–32 and 36; the new value is
                                // inserted there, shifted back into place, and the low bits below
                                // the slot start, which belong to the neighbouring data, are
                                // restored from instr.
                                long patched = (((norm & ~0x11ffffe000L) | ((dest & 1048575) << 13) | ((dest & 1048576) << 16)) << bitRes)
                                        | (instr & ((1 << bitRes) - 1));
                                for (int k = 0; k < 6; k++) {
                                    buffer[pos + bytePos + k] = (byte) (patched >>> (k * 8));
                                }
                            }
                        }
                        slot++;
                        bitPos += 41;
                    }
                }
                int done = pos - offset;
                this.position += done;
                return done;
            }
            case 1: {
                // Uses 4-byte little-endian words; the opcode sits in the high byte at pos+3.
                int end = offset + length - 4;
                int pos;
                for (pos = offset; pos <= end; pos += 4) {
                    byte high = buffer[pos + 3];
                    // Top 6 bits of 100101 mark a 26-bit field counted in 4-byte units; the offset
                    // is subtracted in those units, wrapped to 26 bits, and the opcode bits are
                    // set again.
                    if ((high & 252) == 148) {
                        ByteOrderCodec.writeIntLE(((ByteOrderCodec.readIntLE(buffer, pos) + (-((this.position + pos - offset) >>> 2))) & 67108863) | 0x94000000, pos, buffer);
                    } else if ((high & 159) == 144) {
                        int instr = ByteOrderCodec.readIntLE(buffer, pos);
                        // Builds a 21-bit field from bits 29–30 as the low 2 bits and bits 5–23 as
                        // the upper 19.
                        int src = ((instr >>> 29) & 3) | ((instr >>> 3) & 2097148);
                        // Skips fields outside ±2^17 when they are read as signed 21-bit values;
                        // e.g. src 131072 becomes 262144, whose bit 18 falls inside the mask.
                        if (((src + 131072) & 1835008) == 0) {
                            // This field counts 4096-byte pages, so the offset is subtracted in
                            // pages.
                            int dest = src + (-((this.position + pos - offset) >>> 12));
                            // Writes back the low 2 bits and the next 16 bits, and fills bits
                            // 21–23 with copies of bit 17 so that the field stays sign-extended.
                            ByteOrderCodec.writeIntLE((instr & 0x9000001f) | ((dest & 3) << 29) | ((262140 & dest) << 3) | ((-(dest & 131072)) & 14680064), pos, buffer);
                        }
                    }
                }
                int done = pos - offset;
                this.position += done;
                return done;
            }
            case 2: {
                int end = offset + length - 4;
                int pos;
                for (pos = offset; pos <= end; pos += 4) {
                    // Byte 235 at pos+3 marks a little-endian 24-bit word count in the three low
                    // bytes.
                    if ((buffer[pos + 3] & 255) == 235) {
                        // Shifting left by 2 turns the count into bytes; e.g. bytes 01 00 00 EB at
                        // absolute offset 8 give src 4 and dest -4, and the three low bytes become
                        // FF FF FF.
                        int src = (((buffer[pos + 2] & 255) << 16) | ((buffer[pos + 1] & 255) << 8) | (buffer[pos] & 255)) << 2;
                        int dest = src - (this.position + pos - offset);
                        buffer[pos + 2] = (byte) (dest >>> 18);
                        buffer[pos + 1] = (byte) (dest >>> 10);
                        buffer[pos] = (byte) (dest >>> 2);
                    }
                }
                int done = pos - offset;
                this.position += done;
                return done;
            }
            case 3: {
                int end = offset + length - 4;
                int pos;
                // Steps by 2 over 16-bit halfwords; a match spans two halfwords, which is why the
                // window is 4 bytes.
                for (pos = offset; pos <= end; pos += 2) {
                    byte first = buffer[pos + 1];
                    if ((first & 248) == 240) {
                        byte second = buffer[pos + 3];
                        if ((second & 248) == 248) {
                            // Joins 11 bits from each halfword into a 22-bit halfword count, then
                            // doubles it to get bytes.
                            int src = (((first & 7) << 19) | ((buffer[pos] & 255) << 11) | ((second & 7) << 8) | (buffer[pos + 2] & 255)) << 1;
                            int dest = src - (this.position + pos - offset);
                            buffer[pos + 1] = (byte) (((dest >>> 20) & 7) | 240);
                            buffer[pos] = (byte) (dest >>> 12);
                            buffer[pos + 3] = (byte) (((dest >>> 9) & 7) | 248);
                            buffer[pos + 2] = (byte) (dest >>> 1);
                            // Moves past the second halfword of a rewritten pair so that it is not
                            // matched again.
                            pos += 2;
                        }
                    }
                }
                int done = pos - offset;
                this.position += done;
                return done;
            }
            case 11: {
                int end = offset + length - 4;
                int pos;
                for (pos = offset; pos <= end; pos += 4) {
                    // Matches big-endian words whose top 6 bits are 010010 and whose low 2 bits
                    // are 01.
                    if ((buffer[pos] & 252) == 72 && (buffer[pos + 3] & 3) == 1) {
                        // Subtracts the full byte offset, keeps bits 2–25, and sets the fixed top
                        // and low bits again.
                        ByteOrderCodec.writeIntBE(((ByteOrderCodec.readIntBE(buffer, pos) + (-(this.position + pos - offset))) & 67108860) | 0x48000001, pos, buffer);
                    }
                }
                int done = pos - offset;
                this.position += done;
                return done;
            }
            case 12: {
                // Keeps 8 bytes in reserve because the two-word form also reads the word at pos+4.
                int end = offset + length - 8;
                int pos;
                for (pos = offset; pos <= end; pos += 2) {
                    byte first = buffer[pos];
                    int firstByte = first & 255;
                    // A first byte of 239 starts a 4-byte form; its offset bits are scattered
                    // across bytes 1–3 and are gathered, adjusted and scattered back, and a
                    // rewrite advances 4 bytes in all.
                    if (firstByte == 239) {
                        byte second = buffer[pos + 1];
                        if ((second & 13) == 0) {
                            int third = buffer[pos + 2] & 255;
                            int dest = (((buffer[pos + 3] & 255) << 1) | (((second & 240) << 13) | (third << 9))) - (this.position + pos - offset);
                            buffer[pos + 1] = (byte) ((second & 15) | ((dest >>> 8) & 240));
                            buffer[pos + 2] = (byte) (((dest >>> 16) & 15) | ((dest >>> 7) & 16) | ((dest << 4) & 224));
                            buffer[pos + 3] = (byte) (((dest >>> 13) & 128) | ((dest >>> 4) & 127));
                            pos += 2;
                        }
                    } else if ((first & 127) == 23) {
                        int instr = ((buffer[pos + 1] & 255) << 8) | firstByte | ((buffer[pos + 2] & 255) << 16) | ((buffer[pos + 3] & 255) << 24);
                        int secondWord;
                        int firstWord;
                        // When any bit of mask 3712 is set, the following word must match the
                        // first under mask 1015811 before the pair is rewritten; otherwise a test
                        // on the register bits decides.
                        if ((instr & 3712) != 0) {
                            int next = ByteOrderCodec.readIntLE(buffer, pos + 4);
                            if ((((instr << 8) ^ next) & 1015811) != 3) {
                                pos += 4;
                                continue;
                            }
                            secondWord = (instr & ~4095) + (next >>> 20);
                            firstWord = (next << 12) | 279;
                        } else {
                            int register = instr >>> 27;
                            if (((instr - 12544) & 16256) >= (register & 29)) {
                                pos += 2;
                                continue;
                            }
                            // Reads the second word big-endian as a full value and subtracts the
                            // offset; adding 2048 before clearing the low 12 bits rounds the upper
                            // part so that the low 12 bits, read as signed, make up the
                            // difference.
                            int dest = ByteOrderCodec.readIntBE(buffer, pos + 4) - (this.position + pos - offset);
                            secondWord = (instr >>> 12) | (dest << 20);
                            firstWord = 23 | (register << 7) | ((dest + 2048) & ~4095);
                        }
                        // Both branches write the pair back little-endian.
                        ByteOrderCodec.writeIntLE(firstWord, pos, buffer);
                        ByteOrderCodec.writeIntLE(secondWord, pos + 4, buffer);
                        pos += 6;
                    }
                }
                int done = pos - offset;
                this.position += done;
                return done;
            }
            default: {
                // Matches big-endian words whose first byte is 64 with the next byte's top bits
                // 00, or 127 with top bits 11, which marks a field holding a sign-extended 22-bit
                // word count.
                int end = offset + length - 4;
                int pos;
                for (pos = offset; pos <= end; pos += 4) {
                    byte first = buffer[pos];
                    if ((first == 64 && (buffer[pos + 1] & 192) == 0) || (first == 127 && (buffer[pos + 1] & 192) == 192)) {
                        // Subtracts the offset in 4-byte units, sign-extends from bit 22 with the
                        // shift pair, keeps 30 bits, and sets the top two bits to 01.
                        ByteOrderCodec.writeIntBE(((((ByteOrderCodec.readIntBE(buffer, pos) + (-((this.position + pos - offset) >>> 2))) << 9) >> 9) & 1073741823) | 1073741824, pos, buffer);
                    }
                }
                int done = pos - offset;
                this.position += done;
                return done;
            }
        }
    }

    // Combines a pending dead key with the next character.
    public final Character combineDeadKey(int i) {
        // position holds the pending accent, with 0 meaning none; when i is an accent, the
        // returned char is just the low 16 bits of i.
        char c = (char) i;
        int pending = this.position;
        // The top bit marks i as a combining accent, as KeyCharacterMap.COMBINING_ACCENT does; two
        // accents in a row are combined through getDeadChar, whose result of 0 clears the pending
        // state.
        if ((i & (-2147483648)) != 0) {
            int deadKey = i & Integer.MAX_VALUE;
            if (pending != 0) {
                this.position = KeyCharacterMap.getDeadChar(pending, deadKey);
            } else {
                this.position = deadKey;
            }
        } else if (pending != 0) {
            int deadChar = KeyCharacterMap.getDeadChar(pending, i);
            // When no combination exists (0), the plain character is returned; in either case the
            // pending accent is consumed.
            if (deadChar > 0) {
                c = (char) deadChar;
            }
            this.position = 0;
        }
        return Character.valueOf(c);
    }

    public final boolean hasPendingDeadKey() {
        // Only positive values count as pending.
        return this.position > 0;
    }

    @Override
    public final InputStream openInputStream(InputStream inputStream, BufferPool bufferPool) {
        switch (this.kind) {
            case 6:
                // Kind 6 passes position as the delta distance; every other kind passes it to
                // LZMA2InputStream as the dictionary size.
                return new DeltaInputStream(inputStream, this.position);
            default:
                return new org.tukaani.xz.LZMA2InputStream(inputStream, this.position);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // After erasure the cast is unchecked, so the original exception leaves unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) th;
    }
}
