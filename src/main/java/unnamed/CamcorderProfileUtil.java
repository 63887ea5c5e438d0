/*
 * Converts platform EncoderProfiles into the app's own profile records and wraps two platform
 * calls: looking up all camcorder profiles for a camera and quality, and clearing the
 * authentication requirement on a notification action builder. The conversion copies each audio
 * and video profile field by field and keeps list order. It then bundles both lists with the
 * default duration and the recommended file format through EncoderProfileInfo.create.
 */
package unnamed;

import android.app.Notification;
import android.media.CamcorderProfile;
import android.media.EncoderProfiles;

import java.util.ArrayList;
import java.util.List;

public abstract class CamcorderProfileUtil {
    public static EncoderProfileInfo fromEncoderProfiles(EncoderProfiles encoderProfiles) {
        int defaultDurationSeconds = encoderProfiles.getDefaultDurationSeconds();
        int recommendedFileFormat = encoderProfiles.getRecommendedFileFormat();
        List<EncoderProfiles.AudioProfile> audioProfiles = encoderProfiles.getAudioProfiles();
        ArrayList arrayList = new ArrayList();
        for (final EncoderProfiles.AudioProfile audioProfile : audioProfiles) {
            int codec = audioProfile.getCodec();
            String mediaType = audioProfile.getMediaType();
            int bitrate = audioProfile.getBitrate();
            int sampleRate = audioProfile.getSampleRate();
            int channels = audioProfile.getChannels();
            int profile = audioProfile.getProfile();
            // The audio record takes the media type before the codec, while the video record below
            // takes the codec first.
            arrayList.add(new AudioProfileInfo(mediaType, codec, bitrate, sampleRate, channels, profile));
        }
        List<EncoderProfiles.VideoProfile> videoProfiles = encoderProfiles.getVideoProfiles();
        ArrayList videoList = new ArrayList();
        for (EncoderProfiles.VideoProfile videoProfile : videoProfiles) {
            int codec = videoProfile.getCodec();
            String mediaType = videoProfile.getMediaType();
            int bitrate = videoProfile.getBitrate();
            int frameRate = videoProfile.getFrameRate();
            int width = videoProfile.getWidth();
            int height = videoProfile.getHeight();
            int profile = videoProfile.getProfile();
            // The last three arguments are the constants 8, 0 and 0 and are not read from the
            // platform profile.
            videoList.add(new VideoProfileInfo(codec, mediaType, bitrate, frameRate, width, height, profile, 8, 0, 0));
        }
        return EncoderProfileInfo.create(defaultDurationSeconds, recommendedFileFormat, arrayList, videoList);
    }

    public static EncoderProfiles getCamcorderProfiles(int quality, String cameraId) {
        // Callers pass the quality first, but the platform call takes the camera id first.
        return CamcorderProfile.getAll(cameraId, quality);
    }

    public static void disableAuthentication(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(false);
    }
}
