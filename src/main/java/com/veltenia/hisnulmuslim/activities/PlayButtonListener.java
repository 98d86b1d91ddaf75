/*
 * Drives the viewer's play button as a three-way toggle. With no local audio file it starts a
 * DownloadTask for the viewer's audioUrl, and that task plays the file when it finishes. While the
 * shared player is playing, a click stops it; otherwise it plays the file. The pause icon and a
 * visible menu item 0 go with playback, and the play icon with a hidden item goes with stopping.
 */
package com.veltenia.hisnulmuslim.activities;

import android.view.View;
import android.widget.Toast;

import com.veltenia.hisnulmuslim.App;

class PlayButtonListener implements android.view.View.OnClickListener {
    final ViewerActivity activity;

    @Override
    public void onClick(View view)
    {
        if (!activity.audioFile.exists()) {
            Toast.makeText(activity.getBaseContext(), "Downloading", 0).show();
            (new DownloadTask(activity, activity.getBaseContext(), activity.audioFile, activity.audioFile.getName())).execute(new String[] {
                activity.audioUrl
            });
        } else
        if (App.player.isPlaying()) {
            App.player.stop();
            activity.playIcon.showPlayIcon(true);
            activity.menu.getItem(0).setVisible(false);
        } else {
            App.player.play(activity.audioFile);
            activity.playIcon.showPauseIcon(true);
            activity.menu.getItem(0).setVisible(true);
        }
    }

    PlayButtonListener(ViewerActivity viewerActivity)
    {
        activity = viewerActivity;
    }
}
