// Stand-in for the other version's obfuscated NotificationCompat.Builder: hands on to android.app.Notification.Builder on the given channel.
package B;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class s_2 {
    public final Notification v = new Notification();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    private final Notification.Builder builder;

    public s_2(Context context, String channelId) {
        builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
    }

    // As in the support library, texts are cut to 5120 characters.
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public s_2 g(CharSequence ticker) {
        builder.setTicker(b(ticker));
        return this;
    }

    public s_2 c(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public s_2 d(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public Notification a() {
        return builder.setSmallIcon(v.icon).setContentTitle(e).setContentText(f).setContentIntent(g).build();
    }
}
