package com.veltenia.hisnulmuslim.audio;

import android.media.MediaPlayer;

import java.io.File;

public class AudioPlayer extends MediaPlayer {

    /**
     * To reset sound player
     */
    public void resetPlayer() {
        if (isPlaying())
            stop();
        // reset() puts the player back in the idle state, which setDataSource in playFile needs.
        reset();
    }

    /**
     * To start playing a file
     *
     * @param file audio file to play
     */
    public void playFile(File file) {
        try {
            setDataSource(file.getPath());
            // prepare() blocks until the file is ready, so start() can follow directly.
            prepare();
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
