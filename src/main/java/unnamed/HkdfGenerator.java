/*
 * Produces one HKDF output block per expand call, feeding hmac the previous block, info and a
 * one-byte counter, and writing the result back into prk.
 */
package unnamed;

public final class HkdfGenerator {
    public Hmac hmac;
    public int hashLength;
    public byte[] info;
    public byte[] prk;
    public int bytesGenerated;

    public final void expand() {
        Hmac hmac = this.hmac;
        byte[] bArr = this.prk;
        int i = this.bytesGenerated;
        // The counter is bytesGenerated / hashLength + 1, so with 32-byte blocks and 64 bytes
        // generated it is 3; a counter of 256 or more throws, capping output at 255 blocks.
        int i2 = (i / this.hashLength) + 1;
        if (i2 < 256) {
            if (i != 0) {
                hmac.mac.update(0, this.hashLength, bArr);
            }
            byte[] bArr2 = this.info;
            int length = bArr2.length;
            hmac.mac.update(0, length, bArr2);
            hmac.mac.update((byte) i2);
            hmac.doFinal(this.prk);
            return;
        }
        throw new ParcelException("HKDF cannot generate more than 255 blocks of HashLen size", 0);
    }
}
