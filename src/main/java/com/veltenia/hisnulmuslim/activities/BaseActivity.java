/*
 * Base for the app's screens: it holds the toolbar, the ViewPager field that subclasses fill, and
 * an options menu for settings, audio download, rating, sharing and about dialogs. onCreate opens
 * the dua database in an AsyncTask and, when App flags ask for it, schedules the random reminder
 * and the daily notification alarms on plain threads. Audio lives in HisnulMuslim/Audio on
 * external storage, and getAudioFile, the download task, sharing and importing all use that
 * folder. The menu hides its download entry only when write permission is granted and the folder
 * already holds more than 307 files.
 */
package com.veltenia.hisnulmuslim.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veltenia.hisnulmuslim.AboutDevDialog;
import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.AppHelper;
import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.settings.SettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Subclasses assign this in their own onCreate, before anything reads it.
     */
    ViewPager pager;
    Toolbar toolbar;
    TextView toolbarTitle;
    public TextView subtitleTextView;
    /**
     * Dua ids, counted from 1, that have no recitation. ViewerActivity checks a duaId against it
     * and the download task checks index + 1. Both are autoboxed to Integer, so they match the
     * stored values.
     */
    public static final ArrayList noAudioIds=new ArrayList<>(Arrays.asList(1,72,107,111,135,140,180,194,214,215,218,220,230,248,249));

    /**
     * Requests WRITE_EXTERNAL_STORAGE when it is missing, with request code 1. The request goes
     * through a rationale dialog when the system says to show one, and directly otherwise. The
     * request is asynchronous, so the final check on the call that asks still sees the old state.
     * A grant only shows on a later call, such as the next time the menu is built.
     */
    private boolean checkStoragePermission(Context context) {
        int permissionCheck = context.checkSelfPermission(WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            Log.d("Check ", "permission not allowed");
            // The cast needs context to be an Activity; the only caller shown passes this.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    WRITE_EXTERNAL_STORAGE)) {
                Log.d("Check", "Show Request cause person denied permission 1st time");
                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                new AlertDialog.Builder(context)
                        .setMessage("Permission is needed to download and save audio in files")
                        .setPositiveButton("OK", new PermissionRequestListener(this))
                        .setNegativeButton("Cancel", null).create().show();
            } else {
                Log.d("Check", "Only Request");
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{WRITE_EXTERNAL_STORAGE},
                        1);
            }

        }
        if (context.checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else
            return false;
    }

    /**
     * Creates the audio folder on demand and returns the path for id inside it. The file itself
     * may not exist yet.
     */
    File getAudioFile(String id) {
        File myDir = new File(Environment.getExternalStorageDirectory(), "HisnulMuslim/Audio");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        return new File(myDir, id);
    }

    public void shareAudioFiles() {
        try {
            Log.d("ShareApp", "Working");
            File myDir = new File(Environment.getExternalStorageDirectory(), "HisnulMuslim/Audio");
            File[] files = myDir.listFiles();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.send_audio_title));
            sendIntent.setType("audio/mp3");
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : files) {
                uris.add(Uri.fromFile(file));
            }
            Log.d("Share Audio " + uris, " List " + Arrays.toString(files));
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // the chooser title shows how many audio files are shared
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share) + uris.size() + getString(R.string.audio)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Log.e("ShareApp", e.getMessage());
        }
    }

    /**
     * Each "[0-9]" in GLOB matches exactly one digit, and GLOB minds case, so titles "n" plus one
     * to three digits match, such as "n5", "n42" or "n123", and a song such as "No" does not.
     * Matching files are moved into the app's audio folder.
     */
    public void importDownloadedAudio() {
        try {

            String[] projection = null;
            // Three GLOB tests joined with OR cover one, two and three digits. The three
            // selectionArgs fill the ? marks in order.
            String selection = MediaStore.Audio.Media.TITLE + " GLOB ? OR " + MediaStore.Audio.Media.TITLE + " GLOB ? OR " + MediaStore.Audio.Media.TITLE + " GLOB ? ";
            String[] selectionArgs = new String[]{"n[0-9]", "n[0-9][0-9]", "n[0-9][0-9][0-9]"};
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            // Ends in a slash so a file name can be appended directly.
            String dirAdd = Environment.getExternalStorageDirectory() + "/HisnulMuslim/Audio/";
            assert cursor != null;
            while (cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                File initFile = new File(data);
                File finalFile = new File(dirAdd + initFile.getName());
                // renameTo moves the file without copying it and works only within one filesystem.
                // The toast counts every matched row, whether or not it moved.
                initFile.renameTo(finalFile);
                Log.d("path" + initFile, " " + finalFile);
            }
            // getCount is the number of matched rows: for example, 12 matches show 12 followed by
            // the audio_received text.
            Toast.makeText(this, cursor.getCount() + getString(R.string.audio_received), Toast.LENGTH_SHORT).show();
            cursor.close();
        } catch (Exception e) {
            Log.e("ShareApp", e.getMessage());
        }
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The toolbar doubles as the container, so this is valid only after setupToolbar.
     */
    public ViewGroup getToolbarContainer() {
        return toolbar;
    }

    public boolean isFeatureEnabled() {
        return true;
    }

    public void openLink(Uri uri, kotlin.jvm.functions.Function5<Bundle, String, String, String, String, kotlin.Unit> log) {
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long time = SystemClock.uptimeMillis();
        // onCreate returns without waiting for the database to finish opening.
        final DatabaseOpenTask dbOpener = new DatabaseOpenTask(this);
        dbOpener.execute();
        // The random reminder needs AppHelper.init before it is scheduled. The scheduling itself
        // runs off the UI thread.
        if (App.scheduleRandomReminder) {
            AppHelper.init(this);
            Runnable runnable = new RandomAlarmRunnable(this);
            new Thread(runnable).start();
        }
        // AlarmRunnable clears this flag when it finishes, so later onCreate calls skip
        // scheduling.
        if (App.scheduleDailyNotification) {
            Runnable alarmRunnable = new AlarmRunnable(this);
            new Thread(alarmRunnable).start();
        }
        Log.d("Time bseAct onc setcnt", SystemClock.uptimeMillis() - time + " ms");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_base, menu);
        final File myDir = new File(Environment.getExternalStorageDirectory(), "HisnulMuslim/Audio");
        Log.d("Check", "" + myDir);
        // Because the check runs here, the permission prompt can appear each time the menu is
        // built.
        boolean granted = checkStoragePermission(this);
        if (granted) {
            if (!myDir.exists()) {
                myDir.mkdirs();
            } else {
                // The else branch only runs when the folder exists, so listFiles has a directory
                // to read. For example, 308 files hide the download entry and 307 keep it.
                if (myDir.listFiles().length > 307) {
                    menu.findItem(R.id.action_download).setVisible(false);
                }
            }
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            case R.id.action_settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                return true;
            case R.id.action_download:
                // getBaseContext serves the notifier and the toasts, while this activity supplies
                // strings and file paths.
                new AudioDownloadTask(this, getBaseContext()).execute();
                return true;
            case R.id.rate_app:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_playstore_link))));
                return true;
            case R.id.share_app:
                AppHelper.shareApp(this);
                return true;
            case R.id.about:
                AppHelper.showAbout(this);
                return true;
            case R.id.aboutDev:
                new AboutDevDialog().show(getFragmentManager(), "Veltenia");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        long time = SystemClock.uptimeMillis();
        // Preferences are reloaded on every resume, so changes made in SettingsActivity apply when
        // the user returns.
        App.session.preferences.load(getApplicationContext());
        Log.d("Time BaseACT onResume ", SystemClock.uptimeMillis() - time + " ms");
    }
}
