/*
 * Returns one context per application, device and attribution tag, built from the application
 * context and cached under a string key. Entries are weak references, so a cached context can be
 * collected and is rebuilt on the next call. The cache map is read and changed only while holding
 * LOCK.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

public abstract class ContextCache {

  public static final Object LOCK = new Object();
  public static final HashMap cache = new HashMap();

  public static Context getCachedContext(Context context) {
    Context applicationContext = context.getApplicationContext();
    int appHashCode = context.getApplicationContext().hashCode();
    int sdkInt = Build.VERSION.SDK_INT;

    // Below API 34 the device part of the key is 0, and below API 30 the tag is null.
    int attributionStyle = sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? Api34ContextHelper.getDeviceId(context) : 0;
    String contexttAttributionTag = sdkInt >= Build.VERSION_CODES.R ? Api30ContextHelper.getAttributionTag(context) : null;
    Object[] formatArgs = {Integer.valueOf(appHashCode), Integer.valueOf(attributionStyle), contexttAttributionTag};
    // For example, app hash 12345, device 0 and no tag give the key "12345-0-null".
    String key = String.format("%d-%d-%s", formatArgs);

    synchronized (LOCK) {
      HashMap hashMap = cache;
      WeakReference weakReference = (WeakReference) hashMap.get(key);
      Context cachedContext = weakReference == null ? null
                                   : (Context) weakReference.get();
      // Drop entries whose context has been garbage collected.
      if (weakReference != null && cachedContext == null) {
        hashMap.remove(key);
      }
      if (cachedContext == null) {
        // On a miss, the application context is moved to the caller's device, then to the caller's
        // attribution tag when the tag differs.
        if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
          applicationContext = Api34ContextHelper.createDeviceContext(
              applicationContext, Api34ContextHelper.getDeviceId(context));
        }
        if (sdkInt >= Build.VERSION_CODES.R) {
          String attributionTag = Api30ContextHelper.getAttributionTag(context);
          if (!Objects.equals(
                  attributionTag, Api30ContextHelper.getAttributionTag(applicationContext))) {
            applicationContext = Api30ContextHelper.createAttributionContext(
                applicationContext, attributionTag);
          }
        }
        // Held weakly so the cache alone does not keep the context alive.
        hashMap.put(key, new WeakReference(applicationContext));
        cachedContext = applicationContext;
      }
      return cachedContext;
    }
  }
}
