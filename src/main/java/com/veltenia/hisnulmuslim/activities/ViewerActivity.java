/*
 * Shows one dua at a time in a ViewPager, with a floating play button whose look follows whether
 * the current dua has audio and whether its file is on disk. onCreate reads the starting dua id
 * and page type from the intent extras. It then picks either a passed id list or a category's id
 * array as the pager's source and moves the pager to the starting id. The shared App.player gets a
 * completion listener here, and toggleLooping changes its looping. onPause pauses playback only
 * while the screen is on.
 */
package com.veltenia.hisnulmuslim.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.database.DuaIndex;
import com.veltenia.hisnulmuslim.prefs.AnimatedToggle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ViewerActivity extends BaseActivity {

    final AnimatedToggle playIcon = new AnimatedToggle();
    boolean noAudio;
    FloatingActionButton playButton;
    File audioFile ;
    String audioUrl ;
    int duaId ;
    int pageType;
    String searchQuery;
    ArrayList duaIds;
    private boolean looping = false;
    Menu menu;
    int category = 0;


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final void updatePlayButton() {
        // duaId is autoboxed to Integer, so contains compares it with the stored Integers.
        noAudio = noAudioIds.contains(duaId);
        Log.d("Fab", noAudio + " noaudio?");
        // The slide animation is posted even when the dua has no audio. The file and URL are only
        // recomputed when it has.
        ViewSlideAnimator animation = new ViewSlideAnimator(this);
        playButton.post(animation);

        if ((!noAudio)) {
            String audioId = null;

            // Some ids share one file, and ids below 250 use a file numbered one less. For
            // example, id 67 maps to n66.mp3, id 10 to n9.mp3 and id 260 to n260.mp3.
            if (duaId == 67 || duaId == 74 || duaId == 96)
                audioId = "n" + 66 + ".mp3";
            else if (duaId == 83 || duaId == 106)
                audioId = "n" + 82 + ".mp3";
            else if (duaId < 250 )
                audioId = "n" + (duaId - 1) + ".mp3";
            else
                audioId = "n" + duaId + ".mp3";
            Log.d("Duaid", audioId + " ? " + duaId);
            audioFile = getAudioFile(audioId);
            // This is the same remote folder the bulk download uses, so files from either path get
            // the same names.
            audioUrl = "https://archive.org/download/HisnulMuslimAudio_201510/" + audioId;

            if (!audioFile.exists()) {
                //set icon to download icon
                playButton.setRotation(90);
                // A grey tint with a 90 degree rotation marks a file not yet downloaded. The else
                // branch undoes both.
                playIcon.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
            } else {
                //set icon to play icon
                playButton.setRotation(0);
                playIcon.clearColorFilter();
            }
            //play / pause toggle
            playIcon.setToggled(true);
        }

    }
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewerPageListener(this);
    private boolean fabVisible = true;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void toggleFabVisibility() {
        // With no audio the button stays put. Otherwise it slides right by twice its width, or
        // back to 0, over 250 ms.
        if (!noAudio) {
            playButton.animate().translationX(fabVisible ? playButton.getWidth() * 2 : 0.0f).setDuration(250).start();
            fabVisible = !fabVisible;
        }
    }

    public void toggleLooping() {
        looping = !looping;
        // The setting goes to the app-wide player, so it also applies to whatever that player
        // plays next.
        App.player.setLooping(looping);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long time = SystemClock.uptimeMillis();
        setContentView(R.layout.layout_activity_viewer);
        pager = (ViewPager) findViewById(R.id.pager);
        setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // idnum is used when present; otherwise the id comes from DuaIndex.idsByGroup by group and
        // child. The default expression is evaluated either way, so group and child fall back to
        // index 0 when absent.
        duaId = getIntent().getExtras().getInt("idnum", DuaIndex.idsByGroup[getIntent().getExtras().getInt("group")][getIntent().getExtras().getInt("child")]);     //intent id
        // A missing page value defaults to 2, which means category 0.
        pageType = getIntent().getExtras().getInt("page", 2);
        if (pageType == 3) {
            searchQuery = getIntent().getExtras().getString("Search");
        }
        // Pages 0 and 3 bring a list of ids as strings under duaLists. Page 2 means category 0,
        // and any other value reads category from the extras.
        boolean isListPage = pageType == 0 | pageType == 3;
        if (isListPage) {
            duaIds = getIntent().getStringArrayListExtra("duaLists");             //duaLIst
        } else if (pageType == 2) {
            category = 0;
        } else {
            category = getIntent().getExtras().getInt("category");                  //category
        }
        ViewerPagerAdapter tabAdapter = new ViewerPagerAdapter(this, getFragmentManager());
        pager.setAdapter(tabAdapter);
        if (isListPage) {
            // The list holds strings, so the id is turned into a string with String.valueOf before
            // indexOf.
            pager.setCurrentItem(duaIds.indexOf(String.valueOf(duaId)));
        } else {
            // In category mode the start position is looked up in
            // DuaIndex.idsByCategory[category].
            pager.setCurrentItem(Arrays.asList(DuaIndex.idsByCategory[category]).indexOf(duaId));
        }
        pager.addOnPageChangeListener(pageListener);
        playButton = (FloatingActionButton) findViewById(R.id.play);
        playButton.setImageDrawable(playIcon);
        updatePlayButton();
        playButton.setOnClickListener(new PlayButtonListener(this));
        App.player.setOnCompletionListener(new PlaybackCompletionListener(this));
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        Log.d("Time viewact oncreate " + App.player.isPlaying(), SystemClock.uptimeMillis() - time + " ms");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_viewer, menu);
        this.menu = menu;
        // The first item of the viewer menu starts hidden.
        menu.getItem(0).setVisible(false);
        return super.onCreateOptionsMenu(menu);

    }

    private PowerManager powerManager;
    @Override
    protected void onPause() {
        // isInteractive exists from API 20, and older versions use isScreenOn instead. Pausing
        // only while the screen is on keeps audio playing when onPause came from the screen
        // turning off.
        if (Build.VERSION.SDK_INT >= 20) {
            if (powerManager.isInteractive())
                App.player.pausePlayback();
        } else {
            if (powerManager.isScreenOn())
                App.player.pausePlayback();
        }
        Log.d("Called onpause", " " + powerManager.isScreenOn());
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Below API 18 the session is refreshed on every resume.
        if (Build.VERSION.SDK_INT < 18)
            App.session.refresh();
    }
}
