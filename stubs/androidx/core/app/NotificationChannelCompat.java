// Stand-in for androidx.core.app.NotificationChannelCompat (androidx.core, not served by Maven
// Central): builds the framework's NotificationChannel.
package androidx.core.app;

import android.app.NotificationChannel;

public final class NotificationChannelCompat {
    private final NotificationChannel channel;

    private NotificationChannelCompat(NotificationChannel channel) {
        this.channel = channel;
    }

    NotificationChannel getNotificationChannel() {
        return channel;
    }

    public static final class Builder {
        private final String id;
        private final int importance;
        private CharSequence name;
        private String description;

        public Builder(String id, int importance) {
            this.id = id;
            this.importance = importance;
        }

        public Builder setName(CharSequence name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public NotificationChannelCompat build() {
            // This stub creates the framework NotificationChannel at build time, so it needs API
            // 26. androidx builds one only on API 26 and up.
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            return new NotificationChannelCompat(channel);
        }
    }
}
