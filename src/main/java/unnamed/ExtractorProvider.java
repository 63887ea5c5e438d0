/*
 * Supplies extractor arrays; by default the URI-aware variant ignores its arguments.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public interface ExtractorProvider {
    Extractor[] createExtractors();

    default Extractor[] createExtractorsForUri(Uri uri, Map map) {
        return createExtractors();
    }
}
