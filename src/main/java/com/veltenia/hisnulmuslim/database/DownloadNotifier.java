/*
 * Shows and updates a progress notification for one download. show() must run first, because it
 * fetches the NotificationManager and creates the builder that updateProgress(), showComplete()
 * and cancel() reuse; calling those earlier throws a NullPointerException. Each instance posts
 * under its own id, so two downloads show separate notifications.
 */
package com.veltenia.hisnulmuslim.database;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.veltenia.hisnulmuslim.R;

public class DownloadNotifier {
    /**
     * A static counter shared by all instances. It is pre-incremented, so the first notifier gets
     * id 1 and the second gets 2.
     */
    private static int notificationCount = 0;
    private final int notificationId;
    private final String title;
    private final Context context;
    private NotificationManager manager;
    private Notification.Builder builder;

    public DownloadNotifier(Context context, String title) {
        this.context = context;
        this.title = title;
        notificationId = ++notificationCount;
    }

    public void show() {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // setProgress(0, 0, true) gives an indeterminate bar until the first percent arrives.
        builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(context.getString(R.string.downlaoding))
                .setContentTitle(title)
                .setProgress(0, 0, true);
        manager.notify(notificationId, builder.build());
    }

    public void updateProgress(int progress) {
        // The maximum of 100 matches the percent DownloadTask publishes, so 40 fills the bar to
        // 40% and the text reads "40" followed by the percent string.
        builder.setProgress(100, progress, false);
        builder.setContentText(progress + context.getString(R.string.percent_complete));
        manager.notify(notificationId, builder.build());
    }

    public void showComplete() {
        // Progress of 0 of 0, not indeterminate, removes the bar from the finished notification.
        builder.setTicker(context.getString(R.string.downloaded))
                .setProgress(0, 0, false)
                .setContentText(context.getString(R.string.downloaded));
        manager.notify(notificationId, builder.build());

    }

    public void cancel() {
        manager.cancel(notificationId);
    }
}
