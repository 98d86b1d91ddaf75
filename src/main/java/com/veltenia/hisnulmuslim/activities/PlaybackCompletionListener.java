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
        // Stops the shared player once the track ends and turns the button back to its play icon.
        App.player.stop();
        activity.playIcon.showPlayIcon(true);
    }

    PlaybackCompletionListener(ViewerActivity viewerActivity)
    {
        activity = viewerActivity;
    }
}
