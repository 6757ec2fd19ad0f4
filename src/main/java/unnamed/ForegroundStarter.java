package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Android 14 foreground start, with the service type the manifest declares (systemExempted, as
 * for VPN apps).
 */
public final class ForegroundStarter {
    public static void start(Service service, Notification notification) {
        service.startForeground(27504, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
    }
}
