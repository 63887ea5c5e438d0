package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Foreground starts that need the service type of newer platform levels.
 */
public final class PlatformCompat {
    private PlatformCompat() {
    }

    /**
     * Shows the voice call as a microphone foreground service (API 30+), under the call's
     * notification id 3094.
     */
    public static void startVoiceForeground(Service service, Notification notification) {
        service.startForeground(3094, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
    }
}
