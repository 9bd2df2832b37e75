// Stand-in for androidx.core.app.NotificationManagerCompat (androidx.core, not served by Maven
// Central): hands each call on to the framework's NotificationManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    public static final int IMPORTANCE_HIGH = NotificationManager.IMPORTANCE_HIGH;

    private final NotificationManager notificationManager;

    private NotificationManagerCompat(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public void createNotificationChannel(NotificationChannelCompat channel) {
        // The stub always calls the framework. androidx skips this call below API 26, where
        // channels do not exist.
        notificationManager.createNotificationChannel(channel.getNotificationChannel());
    }

    public void notify(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }

    public void cancel(int id) {
        notificationManager.cancel(id);
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }

    public boolean areNotificationsEnabled() {
        return notificationManager.areNotificationsEnabled();
    }
}
