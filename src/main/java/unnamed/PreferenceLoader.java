/*
 * Deferred task that captures a context, a session id and notification settings. On invoke it
 * builds a NotificationDelivery from them, wraps it as an IndexedAction with index 3, runs it
 * through AtomicFileReader and returns the Boolean it yields.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.Context;

public final class PreferenceLoader implements Function0 {
    public final Context context;
    public final long sessionId;
    public final String clientKey;
    public final String secret;
    public final String region;
    public final boolean allowNotifications;
    public final String title;
    public final boolean showFirst;

    public PreferenceLoader(long j, Context context, String str, String str2, String str3, String str4, boolean z, boolean z2) {
        this.context = context;
        this.sessionId = j;
        this.clientKey = str;
        this.secret = str2;
        this.region = str3;
        this.allowNotifications = z;
        this.title = str4;
        this.showFirst = z2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Context context = this.context;
        NotificationDelivery notificationDelivery = new NotificationDelivery(this.sessionId, this.context, this.clientKey, this.secret, this.region, this.title, this.allowNotifications, this.showFirst);
        context.getClass();
        IndexedAction indexedAction = new IndexedAction(3, notificationDelivery);
        Boolean bool = (Boolean) AtomicFileReader.INSTANCE.execute(context, indexedAction);
        // getClass raises NullPointerException if execute returned null, so a returned value is
        // never null.
        bool.getClass();
        return bool;
    }
}
