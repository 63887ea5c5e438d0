/*
 * Decodes a 32-bit MPEG audio frame header into version, layer, sample rate, bitrate, frame
 * length, channel count and samples per frame. parseHeader rejects a malformed header before it
 * writes any field, then fills the fields from Mp3Tables lookups.
 */
package unnamed;

import java.io.Serializable;

public final class Mp3FrameHeader {
   public int version;
   public Serializable layer;
   public int frameLength;
   public int sampleRate;
   public int channels;
   public int bitrate;
   public int samplesPerFrame;

   public boolean parseHeader(int header) {
      // Requires all 11 top sync bits to be set and rejects reserved version, layer, bitrate and
      // sample-rate values. This keeps bi in 1..14 and si in 0..2 for the lookups below.
      if (((-2097152 & header) != -2097152) || ((header >>> 19 & 3) == 1) || ((header >>> 17 & 3) == 0) || ((header >>> 12 & 15) == 0) || ((header >>> 12 & 15) == 15) || ((header >>> 10 & 3) == 3)) {
         return false;
      }
      int v = header >>> 19 & 3;
      // Layer bits 3, 2 and 1 become l = 0, 1 and 2, so l 0 is Layer I.
      int l = 3 - (header >>> 17 & 3);
      int bi = header >>> 12 & 15;
      int si = header >>> 10 & 3;
      this.version = v;
      this.layer = Mp3Tables.LAYERS[l];
      this.sampleRate = Mp3Tables.SAMPLE_RATES[si];
      if ( v == 2) {
         this.sampleRate /= 2;
      } else if ( v == 0) {
         this.sampleRate /= 4;
      }
      int pad = header >>> 9 & 1;

      if ( l == 0) {
         this.samplesPerFrame = 384;
      } else if ( l == 1) {
         this.samplesPerFrame = 1152;
      } else if ( l == 2) {
         this.samplesPerFrame = v == 3 ? 1152 : 576;
      } else {
         Unreachable.fail();
         return false;
      }

      if ( l == 0) {
         int rate = v == 3 ? Mp3Tables.BITRATES_V1_L1[bi - 1] : Mp3Tables.BITRATES_V2_L1[bi - 1];
         this.bitrate = rate;
         this.frameLength = (rate * 12 / this.sampleRate + pad) * 4;
      } else {
         if ( v == 3) {
            int rate = l == 1 ? Mp3Tables.BITRATES_V1_L2[bi - 1] : Mp3Tables.BITRATES_V1_L3[bi - 1];
            this.bitrate = rate;
            // Example: with rate 128000 and sample rate 44100, 128000 × 144 / 44100 gives 417, and
            // the padding bit is added to that.
            this.frameLength = rate * 144 / this.sampleRate + pad;
         } else {
            int coef = l == 2 ? 72 : 144;
            int rate = Mp3Tables.BITRATES_V2_L2_L3[bi - 1];
            this.bitrate = rate;
            this.frameLength = coef * rate / this.sampleRate + pad;
         }
      }

      this.channels = (header >> 6 & 3) == 3 ? 1 : 2;
      return true;
   }
}
