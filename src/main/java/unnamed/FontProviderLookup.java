package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the system app that provides the emoji font (a content provider answering
 * androidx.content.action.LOAD_EMOJI_FONT) and makes the request for the font; null when the
 * device has none.
 */
public final class FontProviderLookup {
    private FontProviderLookup() {
    }

    public static FontProviderHolder find(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> providers = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo resolveInfo : providers) {
            ProviderInfo providerInfo = resolveInfo.providerInfo;
            if (providerInfo == null || providerInfo.applicationInfo == null
                    || (providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                Signature[] signatures = packageManager.getPackageInfo(providerInfo.packageName, PackageManager.GET_SIGNATURES).signatures;
                ArrayList<byte[]> certificates = new ArrayList<>();
                if (signatures != null) {
                    for (Signature signature : signatures) {
                        certificates.add(signature.toByteArray());
                    }
                }
                FontRequest request = new FontRequest(providerInfo.authority, providerInfo.packageName,
                        "emojicompat-emoji-font", Collections.singletonList(certificates));
                return new FontProviderHolder(new FontLoader(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // The provider went away between the two queries; the next one may do.
            }
        }
        return null;
    }
}
