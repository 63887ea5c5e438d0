/*
 * Converts Android media and camera data into the app's own types. Encoder profiles are copied
 * field by field into info objects, the app's own package info is looked up by its package name,
 * and the camera's recommended 10-bit dynamic range value is translated through a lookup table.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.media.EncoderProfiles;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceCapabilities {
    public static EncoderProfileInfo toProfileInfo(EncoderProfiles encoderProfiles) {
        int defaultDurationSeconds = encoderProfiles.getDefaultDurationSeconds();
        int recommendedFileFormat = encoderProfiles.getRecommendedFileFormat();
        List<EncoderProfiles.AudioProfile> audioProfiles = encoderProfiles.getAudioProfiles();
        // Audio profiles keep the platform list order. AudioProfileInfo takes the media type
        // before the codec.
        ArrayList arrayList = new ArrayList();
        for (EncoderProfiles.AudioProfile audioProfile : audioProfiles) {
            int codec = audioProfile.getCodec();
            String mediaType = audioProfile.getMediaType();
            int bitrate = audioProfile.getBitrate();
            int sampleRate = audioProfile.getSampleRate();
            int channels = audioProfile.getChannels();
            int profile = audioProfile.getProfile();
            arrayList.add(new AudioProfileInfo(mediaType, codec, bitrate, sampleRate, channels, profile));
        }
        List<EncoderProfiles.VideoProfile> videoProfiles = encoderProfiles.getVideoProfiles();
        ArrayList arrayList2 = new ArrayList();
        // The video constructor takes the codec first, unlike the audio one, so the two argument
        // orders must not be swapped when either class changes.
        for (EncoderProfiles.VideoProfile videoProfile : videoProfiles) {
            int codec = videoProfile.getCodec();
            String mediaType = videoProfile.getMediaType();
            int bitrate = videoProfile.getBitrate();
            int frameRate = videoProfile.getFrameRate();
            int width = videoProfile.getWidth();
            int height = videoProfile.getHeight();
            int profile = videoProfile.getProfile();
            int bitDepth = videoProfile.getBitDepth();
            int chromaSubsampling = videoProfile.getChromaSubsampling();
            int hdrFormat = videoProfile.getHdrFormat();
            arrayList2.add(new VideoProfileInfo(codec, mediaType, bitrate, frameRate, width, height, profile, bitDepth,
                    chromaSubsampling, hdrFormat));
        }
        return EncoderProfileInfo.create(defaultDurationSeconds, recommendedFileFormat, arrayList, arrayList2);
    }

    public static PackageInfo getAppPackageInfo(PackageManager packageManager, Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 requests no optional package data. A missing package reaches the caller as
        // NameNotFoundException.
        return packageManager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
    }

    public static DynamicRangeProfile getDynamicRangeProfile(CameraCharacteristicsAccess cameraInfo) {
        CameraCharacteristics.Key<Long> key = CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE;
        // The key holds a single dynamic range profile bit value. When the camera does not report
        // it, the method returns null without consulting the table.
        Long l = (Long) ((CameraCharacteristicsAccess) cameraInfo).get(key);
        if (l != null) {
            return (DynamicRangeProfile) DynamicRangeTable.bitsToProfile.get(l);
        }
        return null;
    }
}
