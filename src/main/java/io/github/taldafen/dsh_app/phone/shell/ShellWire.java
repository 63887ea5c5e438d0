/*
 * Frames byte payloads on a stream as a 4-byte big-endian length plus body, capped at MAX_FRAME,
 * and can skip input up to a magic marker before framing starts. End of stream inside a frame or
 * before the marker raises EOFException "transportLost"; bad lengths or a missing marker are
 * rejected as "protocolMismatch".
 */
package io.github.taldafen.dsh_app.phone.shell;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.Logger3;
import unnamed.Charsets;

public final class ShellWire {
    public static final int MAX_FRAME = 524288;
    public static final ShellWire INSTANCE = new ShellWire();
    private static final byte[] magic = "DSH_ANDROID_SHELL_V1\n".getBytes(Charsets.UTF_8);

    private ShellWire() {
    }

    private final void fully(InputStream input, byte[] buffer, int offset) throws IOException {
        // read may return fewer bytes than asked, so this loops until the buffer is filled from
        // offset onward.
        while (offset < buffer.length) {
            int read = input.read(buffer, offset, buffer.length - offset);
            if (read < 0) {
                throw new EOFException("transportLost");
            }
            offset += read;
        }
    }

    // Frame: 4-byte big-endian length followed by the payload.
    public byte[] read(InputStream input) throws IOException {
        // The first byte is read alone so that a clean end of stream between frames returns null,
        // while an end inside the header or body throws.
        int read = input.read();
        if (read < 0) {
            return null;
        }
        byte[] header = new byte[4];
        header[0] = (byte) read;
        INSTANCE.fully(input, header, 1);
        // Masking with 255 stops sign extension; header 00 00 01 2C gives length 300, while a
        // first byte of 0x80 or more makes the length negative and it is rejected.
        int length = ((header[0] & 255) << 24) | ((header[1] & 255) << 16) | ((header[2] & 255) << 8) | (header[3] & 255);
        if (length < 0 || length >= MAX_FRAME + 1) {
            Logger3.throwIllegalState("protocolMismatch");
            return null;
        }
        byte[] frame = new byte[length];
        INSTANCE.fully(input, frame, 0);
        return frame;
    }

    public byte[] getMagic() {
        return magic;
    }

    // Skips input until the magic sequence has been seen, giving up after 4096 bytes.
    public void sync(InputStream input) throws IOException {
        int attempts = 0;
        int matched = 0;
        while (attempts < 4096) {
            int read = input.read();
            if (read < 0) {
                throw new EOFException("transportLost");
            }
            byte b = (byte) read;
            byte[] expected = magic;
            // On a mismatch the match restarts at 1 if the byte equals the magic's first byte,
            // otherwise at 0.
            if (b == expected[matched]) {
                matched++;
            } else {
                matched = b == expected[0] ? 1 : 0;
            }
            if (matched == magic.length) {
                return;
            } else {
                attempts++;
            }
        }
        Logger3.throwIllegalState("protocolMismatch");
    }

    public void write(OutputStream output, byte[] payload) throws IOException {
        if (payload.length > MAX_FRAME) {
            Logger3.throwIllegalArgument("Failed requirement.");
            return;
        }
        int length = payload.length;
        // Unsigned shifts followed by byte casts keep the low 8 bits of each part, so length 300
        // is written as 00 00 01 2C.
        output.write(new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length});
        output.write(payload);
        output.flush();
    }
}
