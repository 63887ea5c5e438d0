package unnamed;

import android.os.Build;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * A profile for audio output. A profile contains a list of supported channel masks and an encoding.
 */
public final class AudioProfile {

    /**
     * The default profile.
     */
public static final AudioProfile DEFAULT_PROFILE;

    static {
        // From API 33 the default lists a mask for each channel count from 1 to 10. Earlier
        // versions keep only a maximum of 10 and leave channelMasks null.
        if (Build.VERSION.SDK_INT >= 33) {

            ListBuilder channelMasks = new ListBuilder(4);
            for (int i = 1; i <= 10; i++) {
                channelMasks.add(Constants2.channelMaskForCount(i));
            }
            DEFAULT_PROFILE = new AudioProfile(/* format= */ 2, channelMasks.build());
        } else {

            DEFAULT_PROFILE = new AudioProfile(/* format= */ 2, /* maxChannelCount= */ 10);
        }
    }

    //The format of the audio.
public final int format;

    //The maximum possible number of channels included in channelMasks.
public final int maxChannelCount;

    //The supported channel masks.
    //This value is optional, may be absent
    public final FrozenSet channelMasks;

    /**
     * maxChannelCount is the largest bit count among the masks; mask 0b1011 counts 3. An empty set
     * gives 0.
     */
    public AudioProfile(int format, Set<Integer> channelMasks) {
        this.format = format;
        this.channelMasks = FrozenSet.copyOf(channelMasks);
        int maxChannelCount = 0;

        Iterator iterator = this.channelMasks.iterator();
        while (iterator.hasNext()) {
            int channelCount = Integer.bitCount((int) iterator.next());
            maxChannelCount = Math.max(maxChannelCount, channelCount);
        }
        this.maxChannelCount = maxChannelCount;
    }

    /**
     * Leaves channelMasks null; equals and hashCode accept that.
     */
    public AudioProfile(int format, int maxChannelCount) {
        this.format = format;
        this.maxChannelCount = maxChannelCount;
        this.channelMasks = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioProfile)) return false;
        AudioProfile that = (AudioProfile) o;
        // A profile with null masks never equals one with masks, even if format and count match.
        return format == that.format && maxChannelCount == that.maxChannelCount && Objects.equals(channelMasks, that.channelMasks);
    }

    @Override
    public int hashCode() {
        int result = format;
        result = 31 * result + maxChannelCount;
        result = 31 * result + (channelMasks == null ? 0 : channelMasks.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AudioProfile[" + "format=" + format + ", maxChannelCount=" + maxChannelCount + ", channelMasks=" + channelMasks + "]";
    }

}
