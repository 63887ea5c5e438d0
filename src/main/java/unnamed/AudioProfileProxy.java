/*
 * Immutable value holding an audio profile (codec, required media type, bitrate, sample rate,
 * channel count and profile), with value equality and a readable toString.
 */
package unnamed;

public final class AudioProfileProxy {
    public final int codec;
    public final String mediaType;
    public final int bitrate;
    public final int sampleRate;
    public final int channels;
    public final int profile;

    /**
     * The media type is the first parameter but is stored after codec. A null media type goes to
     * AssertionHelper.fail, and if that returns, throw null raises NullPointerException.
     */
    public AudioProfileProxy(String str, int i, int i2, int i3, int i4, int i5) {
        this.codec = i;
        if (str != null) {
            this.mediaType = str;
            this.bitrate = i2;
            this.sampleRate = i3;
            this.channels = i4;
            this.profile = i5;
            return;
        }
        AssertionHelper.fail("Null mediaType");
        throw null;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AudioProfileProxy)) {
            return false;
        }
        AudioProfileProxy audioProfileProxy = (AudioProfileProxy) obj;
        // Both codecs are XORed with the same constant, so this is plain codec equality.
        return (int) (this.codec ^ 1000000) == (int) (audioProfileProxy.codec ^ 1000000) && this.mediaType.equals(audioProfileProxy.mediaType) && this.bitrate == audioProfileProxy.bitrate && this.sampleRate == audioProfileProxy.sampleRate && this.channels == audioProfileProxy.channels && this.profile == audioProfileProxy.profile;
    }

    public final int hashCode() {
        // Uses the 1000003 multiply-and-XOR scheme over every field that equals compares, so equal
        // objects get equal hashes.
        return this.profile ^ ((((((this.codec ^ 1000003) * 1000003 ^ this.mediaType.hashCode()) * 1000003 ^ this.bitrate) * 1000003 ^ this.sampleRate) * 1000003 ^ this.channels) * 1000003);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AudioProfileProxy{codec=");
        sb.append(this.codec);
        sb.append(", mediaType=");
        sb.append(this.mediaType);
        sb.append(", bitrate=");
        sb.append(this.bitrate);
        sb.append(", sampleRate=");
        sb.append(this.sampleRate);
        sb.append(", channels=");
        sb.append(this.channels);
        sb.append(", profile=");
        return IdGenerator.finish(sb, this.profile, "}");
    }
}
