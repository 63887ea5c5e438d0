package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Build;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Verifies the editor's installation (net.gsantner.markor): its identity, and the labels of its
 * navigation views read from its own resources.
 */
public final class NavBarProbe {
    public static final String PACKAGE = "net.gsantner.markor";
    /** The navigation view ids whose labels are read. */
    public static final List ENTRIES = new ArrayList(NavTreeCollector.navLabels.keySet());

    private NavBarProbe() {
    }

    /** The installation and the labels by view id, or null when the app is absent or unreadable. */
    public static ObjectPair probe(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? pm.getPackageInfo(PACKAGE, PackageManager.GET_SIGNING_CERTIFICATES)
                    : pm.getPackageInfo(PACKAGE, PackageManager.GET_SIGNATURES);
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                signatures = info.signatures;
            }
            if (signatures == null || signatures.length != 1 || info.applicationInfo == null) {
                return null;
            }
            StringBuilder digest = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray())) {
                digest.append(String.format("%02x", b));
            }
            long version = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
            AppSignatureInfo installation = new AppSignatureInfo(info.applicationInfo.uid, version, info.lastUpdateTime, digest.toString());
            Resources resources = pm.getResourcesForApplication(info.applicationInfo);
            Map labels = new LinkedHashMap();
            for (Object id : ENTRIES) {
                String resourceName = (String) NavTreeCollector.navLabels.get(id);
                int resId = resources.getIdentifier(resourceName, "string", PACKAGE);
                if (resId != 0) {
                    labels.put(id, resources.getString(resId));
                }
            }
            return new ObjectPair(installation, labels);
        } catch (Exception e) {
            return null;
        }
    }
}
