/*
 * Gathers a notification's title, text, tap intent and small icon in public fields, and build
 * passes them, with the context and channel id, to Notification.Builder. limitLength is a separate
 * static helper for capping text.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Collects the foreground notification's parts and builds it on the platform's
 * Notification.Builder.
 */
public final class NotificationBuilder {
    /**
     * The cap in characters: 5 * 1024 = 5120.
     */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public PendingIntent contentIntent;
    public CharSequence contentTitle;
    public CharSequence contentText;
    /**
     * Holds the small icon (notification.icon).
     */
    public final Notification notification = new Notification();

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Cuts text longer than 5120 characters.
     */
    public static CharSequence limitLength(CharSequence cs) {
        // Null passes through as null; a 6000-character text comes back as its first 5120
        // characters, and shorter text is returned unchanged.
        if (null == cs) {return null;}
        if (cs.length() > MAX_CHARSEQUENCE_LENGTH) {
            cs = cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return cs;
    }

    public Notification build() {
        return new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .build();
    }
}
