package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** The platform's decoders for a MIME type, in the order the platform lists them. */
public final class DecoderRegistry {
    private DecoderRegistry() {
    }

    /**
     * Each decoder that handles the type and, when asked for, plays secure content or tunnels;
     * a decoder whose only form is secure is left out unless a secure one is asked for.
     */
    public static List queryDecoders(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws DecoderInfo {
        ArrayList<ByteKeyHolder> decoders = new ArrayList<>();
        MediaCodecInfo[] infos;
        try {
            infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        } catch (Exception e) {
            throw new DecoderInfo(e);
        }
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder() || !supportsType(info, mimeType)) {
                continue;
            }
            MediaCodecInfo.CodecCapabilities capabilities;
            try {
                capabilities = info.getCapabilitiesForType(mimeType);
            } catch (IllegalArgumentException e) {
                continue;
            }
            boolean secureSupported = capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback);
            boolean secureRequired = capabilities.isFeatureRequired(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback);
            boolean tunnelingSupported = capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback);
            if ((requiresSecureDecoder && !secureSupported) || (!requiresSecureDecoder && secureRequired)
                    || (requiresTunnelingDecoder && !tunnelingSupported)) {
                continue;
            }
            boolean detachedSurfaceSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                    && capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_DetachedSurface);
            decoders.add(new ByteKeyHolder(info.getName(), detachedSurfaceSupported));
        }
        return decoders;
    }

    private static boolean supportsType(MediaCodecInfo info, String mimeType) {
        for (String type : info.getSupportedTypes()) {
            if (type.equalsIgnoreCase(mimeType)) {
                return true;
            }
        }
        return false;
    }
}
