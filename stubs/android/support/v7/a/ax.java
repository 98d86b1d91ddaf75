// Stand-in for the obfuscated support library's NotificationCompat.Builder: hands on to android.app.Notification.Builder.
package android.support.v7.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class ax {
    private final Notification.Builder builder;

    public ax(Context context) {
        builder = new Notification.Builder(context);
    }

    public ax a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public ax a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public ax b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public ax c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public ax a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public ax a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public ax b(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public ax a(int max, int progress, boolean indeterminate) {
        builder.setProgress(max, progress, indeterminate);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
