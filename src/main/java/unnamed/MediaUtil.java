/*
 * Static helpers used around media playback: readable names for track type codes, a device
 * description string, a lazily created single background executor, and an order-insensitive
 * comparison of two X.500 names. areFormatsCompatible pairs each RDN of one name with an unused,
 * equivalent RDN of the other. areFormatsEquivalent decides when two RDNs count as equivalent.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;

public abstract class MediaUtil {

    /**
     * Created by the first call to getBackgroundExecutor and reused after that.
     */
    public static ExecutorService backgroundExecutor;

    /** The device, model, manufacturer and SDK level, for log lines about codecs. */
    public static final String DEVICE_INFO = android.os.Build.DEVICE + ", " + android.os.Build.MODEL + ", " + android.os.Build.MANUFACTURER + ", " + android.os.Build.VERSION.SDK_INT;

    /** The name of a track type (C.TRACK_TYPE_*) for log lines. */
    public static String trackTypeToString(int trackType) {
        switch (trackType) {
            case -2:
                return "none";
            case -1:
                return "unknown";
            case 0:
                return "default";
            case 1:
                return "audio";
            case 2:
                return "video";
            case 3:
                return "text";
            case 4:
                return "image";
            case 5:
                return "metadata";
            case 6:
                return "camera motion";
            default:
                // Codes from 10000 up are named with their number, so 10001 gives "custom
                // (10001)"; any other unlisted code gives "?".
                return trackType >= 10000 ? "custom (" + trackType + ")" : "?";
        }
    }

    public static boolean areFormatsCompatible(X500Name manifestForFirstRenderer, X500Name manifestForSecondRenderer) {
        boolean sameManifest;

        boolean success = manifestForFirstRenderer.getRDNs().length == manifestForSecondRenderer.getRDNs().length;

        if (success) {
            // The arrays are cloned so that matched RDNs can be set to null to mark them used,
            // without touching the names' own arrays.
            RDN[] unMatchedTrackByFormatsInFirstRenderer = manifestForFirstRenderer.getRDNs().clone();
            RDN[] unMatchedTrackByFormatsInSecondRenderer = manifestForSecondRenderer.getRDNs().clone();

            AttributeTypeAndValue firstFormatInFirstRenderer = unMatchedTrackByFormatsInFirstRenderer[0].getFirst();

            AttributeTypeAndValue firstFormatInSecondRenderer = unMatchedTrackByFormatsInSecondRenderer[0].getFirst();

            if (firstFormatInFirstRenderer != null && firstFormatInSecondRenderer != null) {
                // When the leading attribute types of the first RDNs differ, the search below
                // scans the second name from its end; otherwise, or when either leading attribute
                // is null, it scans from the start.
                sameManifest = !firstFormatInFirstRenderer.getType().equals(firstFormatInSecondRenderer.getType());
            } else sameManifest = false;

            // Example: for CN=a,O=b against O=b,CN=a the leading types CN and O differ, so the
            // scan runs backward. CN=a matches index 1, O=b matches index 0, and the result is
            // true.
            for (int i = 0; i != unMatchedTrackByFormatsInFirstRenderer.length; i++) {
                boolean isMatchingManifestFound = false;
                RDN formatInFirstRenderer = unMatchedTrackByFormatsInFirstRenderer[i];

                if (sameManifest) {
                    for (int j = unMatchedTrackByFormatsInSecondRenderer.length - 1; j >= 0; j--) {
                        RDN formatInSecondRenderer = unMatchedTrackByFormatsInSecondRenderer[j];

                        if (formatInSecondRenderer != null && areFormatsEquivalent(formatInFirstRenderer, formatInSecondRenderer)) {
                            unMatchedTrackByFormatsInSecondRenderer[j] = null;
                            isMatchingManifestFound = true;
                            break;
                        }

                    }
                } else {
                    for (int k = 0; k != unMatchedTrackByFormatsInSecondRenderer.length; k++) {
                        RDN formatInSecondRenderer2 = unMatchedTrackByFormatsInSecondRenderer[k];

                        if (formatInSecondRenderer2 != null && areFormatsEquivalent(formatInFirstRenderer, formatInSecondRenderer2)) {
                            unMatchedTrackByFormatsInSecondRenderer[k] = null;
                            isMatchingManifestFound = true;
                            break;
                        }

                    }
                }

                // One unmatched RDN ends the comparison with false. Because each match is used
                // only once, a repeated RDN must appear as often in both names.
                if (!isMatchingManifestFound) return false;
            }

            success = true;
        }

        return success;
    }

    /**
     * Synchronized, so concurrent first calls create only one executor.
     */
    public static synchronized Executor getBackgroundExecutor() {
        if (backgroundExecutor == null) {
            String tag = Constants2.TAG;
            backgroundExecutor = Executors.newSingleThreadExecutor(
                    new NamedThreadFactory("ExoPlayer:BackgroundExecutor", 1));
        }
        return backgroundExecutor;
    }

    /**
     * Two RDNs are equivalent when they hold the same number of attributes and, position by
     * position, each pair is the same reference, or both are non-null with equal types and equal
     * values after DistinguishedNameUtils.canonicalize. Attribute order inside an RDN therefore
     * matters.
     */
    public static boolean areFormatsEquivalent(RDN first, RDN second) {
        boolean result = first.size() == second.size();

        if (result) {
            AttributeTypeAndValue[] formatsForFirstRenderer = first.getTypesAndValues();
            AttributeTypeAndValue[] formatsForSecondRenderer = second.getTypesAndValues();
            result = formatsForFirstRenderer.length == formatsForSecondRenderer.length;

            if (result) {

                for (int i = 0; i != formatsForFirstRenderer.length; i++) {
                    AttributeTypeAndValue formatInFirstRenderer = formatsForFirstRenderer[i];
                    AttributeTypeAndValue formatInSecondRenderer = formatsForSecondRenderer[i];

                    if (formatInFirstRenderer != formatInSecondRenderer && (formatInFirstRenderer == null || formatInSecondRenderer == null || !formatInFirstRenderer.getType().equals(formatInSecondRenderer.getType()) || !DistinguishedNameUtils.canonicalize(formatInFirstRenderer.getValue()).equals(DistinguishedNameUtils.canonicalize(formatInSecondRenderer.getValue())))) {
                        result = false;
                        break;
                    }

                }
            }
        }

        return result;
    }

}
