package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

public final class ChecksumDigest extends DigestBase {
    public final Object digest;
    public final int algorithm;

    /**
     * Variant 1 selects SHA-256 with a 32-byte output. Any other variant selects CRC32 with a
     * 4-byte output.
     */
    public ChecksumDigest(int variant) throws NoSuchAlgorithmException {
        algorithm = variant == 1 ? 1 : 0;
        switch (variant) {
            case 1:
                outputSize = 32;
                label = "SHA-256";
                digest = MessageDigest.getInstance(label);
                break;
            default:
                digest = new CRC32();
                outputSize = 4;
                label = "CRC32";
        }
    }

    /**
     * The argument order is offset, length, data, which differs from the library calls below.
     */
    @Override
    public void update2(int offset, int length, byte[] data) {
        switch (algorithm) {
            case 0:
                ((CRC32) digest).update(data, offset, length);
                break;
            default:
                ((MessageDigest) digest).update(data, offset, length);
        }
    }

    @Override
    public byte[] digest() {
        // Both branches reset after producing output, so one instance can hash successive
        // messages. The CRC32 value is written into 4 bytes starting at offset 0.
        switch (algorithm) {
            case 0:
                byte[] buf = new byte[4];
                CRC32 crc = (CRC32) digest;
                ByteOrderUtils.writeInt(0, (int) crc.getValue(), buf);
                crc.reset();
                return buf;
            default:
                MessageDigest md = (MessageDigest) digest;
                byte[] result = md.digest();
                md.reset();
                return result;
        }
    }
}
