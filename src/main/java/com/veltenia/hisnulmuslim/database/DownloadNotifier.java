package com.veltenia.hisnulmuslim.database;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.a.ax;

import com.veltenia.hisnulmuslim.R;

public class DownloadNotifier {
    /**
     * A static counter bumped for each instance gives every download its own notification id, so
     * two downloads don't overwrite each other's notification.
     */
    private static int notificationCount = 0;
    private final int notificationId;
    private final String title;
    private final Context context;
    private NotificationManager manager;
    private ax builder;

    public DownloadNotifier(Context context, String title) {
        this.context = context;
        this.title = title;
        notificationId = ++notificationCount;
    }

    /**
     * Must run before updateProgress, showComplete or cancel, because it creates manager and
     * builder.
     */
    public void show() {
        manager = (NotificationManager) context.getSystemService("notification");
        builder = (ax) new ax(context)
                .a(R.mipmap.ic_launcher)
                .c(context.getString(R.string.downlaoding))
                .a(title)
                .a(0, 0, true);
        manager.notify(notificationId, builder.a());
    }

    public void updateProgress(int progress) {
        builder.a(100, progress, false);
        builder.b(progress + context.getString(R.string.percent_complete));
        manager.notify(notificationId, builder.a());
    }

    public void showComplete() {
        builder.c(context.getString(R.string.downloaded))
                .a(0, 0, false)
                .b(context.getString(R.string.downloaded));
        manager.notify(notificationId, builder.a());

    }

    public void cancel() {
        manager.cancel(notificationId);
    }
}
