/*
 * Downloads one audio file in the background and then starts playing it in the viewer. The
 * AsyncTask hooks only forward to plain methods: onPreExecute shows the notification,
 * doInBackground runs downloadFile, each published percent goes through updateProgress to the
 * notifier, and onPostExecute hands the result string to handleResult. The notifier, file and
 * context are set by the constructor and used from both threads. The notifier has to be shown
 * before its progress or completion calls, and the AsyncTask call order provides that.
 */
package com.veltenia.hisnulmuslim.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.database.DownloadNotifier;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask extends AsyncTask {
    /**
     * The viewer whose play button, icon and menu change once the download is done; it is read
     * only in handleResult, on the UI thread.
     */
    final ViewerActivity activity;
    private final Context context;
    private final File file;
    private final DownloadNotifier notifier;

    /**
     * Runs on the background thread. Streams the URL into file in 1 KB chunks and publishes the
     * percent done after each one, when the length is known. A bad URL or any I/O error deletes
     * the partial file and returns "failed"; the streams and the connection are closed either way.
     */
    protected String downloadFile(String urls[])
    {
        String url = urls[0];
        HttpURLConnection conn = null;
        try {
            // openConnection does not contact the server; the request happens in getInputStream on
            // the next line, so HTTP errors surface there as an IOException.
            conn = (HttpURLConnection)(new URL(url)).openConnection();
            // Try-with-resources closes both streams before the return or either catch block runs,
            // so the file is already closed when it is deleted.
            try (BufferedInputStream input = new BufferedInputStream(conn.getInputStream());
                 FileOutputStream output = new FileOutputStream(file)) {
                byte bytes[] = new byte[1024];
                int length = conn.getContentLength();
                long total = 0;
                int count;
                while((count = input.read(bytes)) > 0)
                {
                    output.write(bytes, 0, count);
                    total += count;
                    // Percent is total over content length times 100, so 512 of 2048 bytes gives
                    // 25. A length of -1 means none was sent.
                    if (length > 0)
                        publishProgress(new Integer[]{Integer.valueOf((int)(((float)total / (float)length) * 100F))});
                }
                output.flush();
            }
            return "done";
        }
        catch(MalformedURLException e) {
            // Removing the partial file matters because PlayButtonListener treats any existing
            // file as fully downloaded and plays it.
            file.delete();
            return "failed";
        }
        catch(IOException e)
        {
            file.delete();
            return "failed";
        }
        finally {
            // conn is still null only when building the URL failed, since the exception comes
            // before the assignment.
            if (conn != null)
                conn.disconnect();
        }
    }

    protected void handleResult(String result)
    {
        // "done" and "failed" are the same literals that downloadFile returns. Any other value
        // only removes the notification.
        if(result == "done") {
            Log.d("transform onpost", App.player.isPlaying() + "");
            notifier.showComplete();
            Toast.makeText(context, R.string.downloaded, Toast.LENGTH_SHORT).show();
            // The button's rotation is turned back to 0 over 250 ms before playback starts on the
            // downloaded file.
            activity.playButton.animate().rotation(0.0F).setDuration(250L);
            activity.playIcon.showPauseIcon(true);
            activity.menu.getItem(0).setVisible(true);
            activity.playIcon.clearColorFilter();
            App.player.play(file);

            // On an apiLevel below 30, a second toast follows the "downloaded" one.
            if(App.store.data.apiLevel < 30)
                Toast.makeText(context, R.string.gotosettingtodownload, Toast.LENGTH_SHORT).show();
        } else
        if(result == "failed") {
            notifier.cancel();
            Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
        } else {
            notifier.cancel();
        }
    }

    protected void updateProgress(Integer... progress)
    {
        // One percent is published at a time, so only the first value is read.
        notifier.updateProgress(progress[0]);
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // PlayButtonListener passes a String[], so this cast holds, and its first element is the
        // URL.
        return downloadFile((String[])params);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleResult((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        notifier.show();
    }

    @Override
    protected void onProgressUpdate(Object values[])
    {
        updateProgress((Integer[])values);
    }

    /**
     * s becomes the notification title. Each new notifier takes the next notification id.
     */
    public DownloadTask(ViewerActivity viewer, Context context1, File file1, String s)
    {
        super();
        this.activity = viewer;
        notifier = new DownloadNotifier(context1, s);
        context = context1;
        file = file1;
    }
}
