/*
 * Audio sampling settings: enabled and paused flags, plus an index into SAMPLE_RATES, which holds
 * four sample rates in hertz.
 */
package unnamed;

public final class AudioSampleConfig extends BaseConfig {
   public static final int[] SAMPLE_RATES = new int[]{5512, 11025, 22050, 44100};
   public boolean enabled;
   public boolean paused;
   public int sampleRateIndex;

   public AudioSampleConfig(int limit, Object child) {
      super(limit, child);
   }
}
