/*
 * Picks a speech recognition service component in two steps. First it takes the component saved in
 * the app's preferences, if an installed recognizer still matches it. Otherwise it takes the first
 * system recognizer from another package, and it returns null when neither step finds one.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Finds the speech recognition service to use for voice recognition.
 */
public abstract class SpeechServiceResolver {

    public static Page serviceCache;

    public static ComponentName findSpeechService(Context context) {
        ComponentName componentName;
        context.getClass();
        Intent intent = new Intent("android.speech.RecognitionService");
        // The saved value is a flattened component name; a missing preference leaves
        // savedComponent null, and unflattenFromString yields null for text without a slash.
        String savedService = context.getSharedPreferences("companion_assistant", Context.MODE_PRIVATE).getString("speech_service", null);
        ComponentName savedComponent = savedService != null ? ComponentName.unflattenFromString(savedService) : null;
        // Flags 0 lists every matching recognition service, not only system ones, so a saved
        // non-system recognizer can still be chosen.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(intent, 0);
        resolveInfos.getClass();
        // Each resolved recognizer is looked at through its ServiceInfo.
        Iterator iterator = resolveInfos.iterator();
        // Use the saved service only if it is still among the installed recognizers
        componentName = null;
        while (iterator.hasNext()) {
            ServiceInfo serviceInfo = ((ResolveInfo) iterator.next()).serviceInfo;
            ComponentName candidate = new ComponentName(serviceInfo.packageName, serviceInfo.name);
            // Only an exact package-and-class match counts, so a saved component whose service is
            // no longer installed falls through to the fallback.
            if (Objects2.areEqual(candidate, savedComponent)) {
                componentName = candidate;
                break;
            }
        }

        if (componentName == null) {
            // Fall back to a system recognizer outside this app
            Iterable allResolves = context.getPackageManager().queryIntentServices(intent, PackageManager.MATCH_SYSTEM_ONLY);
            allResolves.getClass();
            ServiceInfo defaultService = null;
            Iterator allIterator = allResolves.iterator();
            while (allIterator.hasNext()) {
                ServiceInfo serviceInfo = ((ResolveInfo) allIterator.next()).serviceInfo;
                // In the fallback, services in this app's own package are skipped even when they
                // are system services.
                if (!Objects2.areEqual(serviceInfo.packageName, context.getPackageName())) {
                    defaultService = serviceInfo;
                    break;
                }
            }

            if (defaultService != null) {
                componentName = new ComponentName(defaultService.packageName, defaultService.name);
            } else {
                return null;
            }
        }
        return componentName;
    }
}
