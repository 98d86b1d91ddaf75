package com.veltenia.hisnulmuslim.activities;

import android.media.MediaPlayer;
import android.util.Log;

import com.veltenia.hisnulmuslim.App;

class PlaybackCompletionListener
    implements MediaPlayer.OnCompletionListener
{
    final ViewerActivity activity;

    @Override
    public void onCompletion(MediaPlayer mediaplayer)
    {
        Log.d("transform oncomplete", App.player.isPlaying() + "");
        // Stops the shared player once the track ends, turns the button back to its play icon and
        // hides menu item 0, as a pause does.
        App.player.stop();
        activity.playIcon.showPlayIcon(true);
        activity.menu.getItem(0).setVisible(false);
    }

    PlaybackCompletionListener(ViewerActivity viewerActivity)
    {
        activity = viewerActivity;
    }
}
