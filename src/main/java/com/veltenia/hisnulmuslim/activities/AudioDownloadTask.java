/*
 * Downloads each missing recitation into HisnulMuslim/Audio on external storage, off the UI
 * thread, while a DownloadNotifier shows progress. onPreExecute shows the notifier. doInBackground
 * walks indices 0 to 326, skips excluded ones, fetches each absent file over HTTP and publishes a
 * percentage. onPostExecute turns the returned "done" or "failed" into a completion or a cancel,
 * plus a toast. The first file that fails ends the whole run, and files already saved stay on
 * disk.
 */
package com.veltenia.hisnulmuslim.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.database.DownloadNotifier;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AudioDownloadTask extends AsyncTask<String, Integer, String> {

    private final DownloadNotifier progressDialog;
    private final Context context;
    final BaseActivity activity;

    public AudioDownloadTask(BaseActivity activity, Context context) {
        this.activity = activity;
        progressDialog = new DownloadNotifier(context, activity.getString(R.string.downloading_all_audios));
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... args) {
        long totalBytesDownloaded = 0;
        // Progress is measured against this fixed byte total, not against the sum of the content
        // lengths.
        final int TOTAL_FILE_SIZE = 30285824;
        final int BUFFER_SIZE = 1024;
        final byte buffer[] = new byte[BUFFER_SIZE];
        File mainDir = new File(Environment.getExternalStorageDirectory(), "HisnulMuslim/Audio");
        // Counting files already on disk makes the percentage include earlier downloads. The folder
        // is made first, as it may not exist yet.
        mainDir.mkdirs();
        for (File file : mainDir.listFiles()) {
            totalBytesDownloaded += file.length();
        }
        for (int i = 0; i < (327); i++) {
            Log.d("tes " + i, "" + BaseActivity.noAudioIds.contains(i + 1) + " 74 " + (i == 73) + " 96 " + (i == 96) + " 106 " + (i == 106));
            // Index i maps to file n<i>.mp3. An index is skipped when i + 1 is in
            // BaseActivity.noAudioIds or when i equals one of the listed values, so those files
            // are never fetched.
            if (!(BaseActivity.noAudioIds.contains(i + 1) | (i == 73) | (i == (96 - 1)) | (i == (106 - 1)) | (i == (250 - 1)))) {
                int j = 0;
                String audioId = "n" + i + ".mp3";
                // currentFile is a field so the catch blocks can delete the partial file.
                // getAudioFile also creates the folder if it is missing.
                currentFile = activity.getAudioFile(audioId);
                // Files already present are not fetched again and add no progress here, since
                // their size was counted before the loop.
                if (!currentFile.exists()) {
                    String audioUrl = "https://archive.org/download/HisnulMuslimAudio_201510/" + audioId;
                    java.net.URL url;
                    HttpURLConnection Connection = null;
                    try {
                        url = new URL(audioUrl);
                        Connection = (HttpURLConnection) url.openConnection();
                        try (BufferedInputStream in = new BufferedInputStream(Connection.getInputStream());
                             FileOutputStream fos = new FileOutputStream(currentFile)) {
                            // j is the length the server reports, which getContentLength gives as
                            // -1 when unknown. That value, not the count of bytes written, is
                            // added to the total.
                            j = Connection.getContentLength();

                            int count;
                            while ((count = in.read(buffer)) > 0) {
                                fos.write(buffer, 0, count);
                            }

                            fos.flush();
                        }
                    } catch (MalformedURLException e) {
                        // Deleting matters: a truncated file would still exist and would be
                        // skipped on the next run.
                        currentFile.delete();
                        return "failed";
                    } catch (IOException e) {
                        currentFile.delete();
                        return "failed";
                    } finally {
                        // The streams above are closed either way, and so is the connection.
                        if (Connection != null)
                            Connection.disconnect();
                    }
                    totalBytesDownloaded += j;
                    // For example, with 15142912 bytes counted, 15142912 / 30285824 * 100 gives
                    // 50, published as 50.
                    float per = ((float) totalBytesDownloaded / TOTAL_FILE_SIZE) * 100;
                    publishProgress((int) per);
                }
            }
        }
        return "done";
    }

    private File currentFile = null;

    @Override
    protected void onPostExecute(String result) {
        // "done" comes from finishing the loop and "failed" from either catch. Any other result
        // only cancels the notifier.
        if (result == "done") {

            progressDialog.showComplete();
            Toast.makeText(context, R.string.all_audio_downloaded, Toast.LENGTH_SHORT).show();
        } else if (result == "failed") {

            progressDialog.cancel();
            Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
        } else {

            progressDialog.cancel();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Runs on the UI thread with the integer percent passed to publishProgress.
        progressDialog.updateProgress(progress[0]);
    }

}
