package unnamed;

/**
 * Lets the app fill the tunnel service's foreground notification.
 */
public interface TunnelNotifyHook {
    /**
     * @return true when the hook filled the notification; otherwise the defaults are used.
     */
    boolean customize(NotificationBuilder builder);
}
