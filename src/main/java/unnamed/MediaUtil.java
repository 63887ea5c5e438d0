package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MediaUtil {

    public static ExecutorService backgroundExecutor;

    /**
     * True only if both names have the same number of components and each component of the first
     * pairs with a distinct equivalent component of the second. The component arrays are cloned,
     * and a matched entry is nulled in the clone so it cannot be matched twice. The inputs are
     * never modified.
     */
    public static boolean areFormatsCompatible(DistinguishedName manifestForFirstRenderer, DistinguishedName manifestForSecondRenderer) {
        boolean sameManifest;

        boolean success = manifestForFirstRenderer.components.length == manifestForSecondRenderer.components.length;

        if (success) {
            NameComponent[] unMatchedTrackByFormatsInFirstRenderer = manifestForFirstRenderer.components.clone();
            NameComponent[] unMatchedTrackByFormatsInSecondRenderer = manifestForSecondRenderer.components.clone();

            // Index 0 is read without a length check, so both names need at least one component.
            AttributeValuePair firstFormatInFirstRenderer = unMatchedTrackByFormatsInFirstRenderer[0].first();

            AttributeValuePair firstFormatInSecondRenderer = unMatchedTrackByFormatsInSecondRenderer[0].first();

            if (firstFormatInFirstRenderer != null && firstFormatInSecondRenderer != null) {
                // When the leading attribute types differ, the second name is searched from its
                // end; otherwise it is searched from its start.
                sameManifest = !firstFormatInFirstRenderer.type.sameAs(firstFormatInSecondRenderer.type);
            } else sameManifest = false;

            for (int i = 0; i != unMatchedTrackByFormatsInFirstRenderer.length; i++) {
                boolean isMatchingManifestFound = false;
                NameComponent formatInFirstRenderer = unMatchedTrackByFormatsInFirstRenderer[i];

                if (sameManifest) {
                    for (int j = unMatchedTrackByFormatsInSecondRenderer.length - 1; j >= 0; j--) {
                        NameComponent formatInSecondRenderer = unMatchedTrackByFormatsInSecondRenderer[j];

                        if (formatInSecondRenderer != null && areFormatsEquivalent(formatInFirstRenderer, formatInSecondRenderer)) {
                            unMatchedTrackByFormatsInSecondRenderer[j] = null;
                            isMatchingManifestFound = true;
                            break;
                        }

                    }
                } else {
                    for (int k = 0; k != unMatchedTrackByFormatsInSecondRenderer.length; k++) {
                        NameComponent formatInSecondRenderer2 = unMatchedTrackByFormatsInSecondRenderer[k];

                        if (formatInSecondRenderer2 != null && areFormatsEquivalent(formatInFirstRenderer, formatInSecondRenderer2)) {
                            unMatchedTrackByFormatsInSecondRenderer[k] = null;
                            isMatchingManifestFound = true;
                            break;
                        }

                    }
                }

                if (!isMatchingManifestFound) return false;
            }

            success = true;
        }

        return success;
    }

    /**
     * Created lazily on the first call. synchronized makes concurrent first calls create just one
     * single-thread executor, which is then shared.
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
     * Equivalent when attribute counts match and, position by position, types are the same and
     * canonicalized values are equal. Two nulls at the same position count as equal.
     */
    public static boolean areFormatsEquivalent(NameComponent first, NameComponent second) {
        boolean result = first.attributes.items.length == second.attributes.items.length;

        if (result) {
            AttributeValuePair[] formatsForFirstRenderer = first.typesAndValues();
            AttributeValuePair[] formatsForSecondRenderer = second.typesAndValues();
            result = formatsForFirstRenderer.length == formatsForSecondRenderer.length;

            if (result) {

                for (int i = 0; i != formatsForFirstRenderer.length; i++) {
                    AttributeValuePair formatInFirstRenderer = formatsForFirstRenderer[i];
                    AttributeValuePair formatInSecondRenderer = formatsForSecondRenderer[i];

                    if (formatInFirstRenderer != formatInSecondRenderer && (formatInFirstRenderer == null || formatInSecondRenderer == null || !formatInFirstRenderer.type.sameAs(formatInSecondRenderer.type) || !DistinguishedNameUtils.canonicalize(formatInFirstRenderer.value).equals(DistinguishedNameUtils.canonicalize(formatInSecondRenderer.value)))) {
                        result = false;
                        break;
                    }

                }
            }
        }

        return result;
    }

}
