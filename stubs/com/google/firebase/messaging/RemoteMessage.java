// Stand-in for Firebase's RemoteMessage: the notification (gcm.notification.title / body) and the data of a push message's extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public Notification getNotification() {
        boolean has = extras.containsKey("gcm.notification.title") || extras.containsKey("gcm.notification.body");
        return has ? new Notification(extras.getString("gcm.notification.title"), extras.getString("gcm.notification.body")) : null;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            // Only gcm. keys are dropped; Firebase also leaves out google. keys, from and
            // collapse_key.
            if (!key.startsWith("gcm.")) {
                data.put(key, extras.getString(key));
            }
        }
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
