package com.veltenia.hisnulmuslim.audio;

import android.media.MediaPlayer;

import java.io.File;

public class AudioPlayer extends MediaPlayer {

    /**
     * Kept here because reset() clears the player's own looping flag
     */
    private boolean looping;

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        super.setLooping(looping);
    }

    /**
     * To reset sound player
     */
    public void resetPlayer() {
        if (isPlaying())
            stop();
        // reset() puts the player back in the idle state, which setDataSource in play needs.
        reset();
    }

    /**
     * Pauses only while playing, since pause() is not allowed in the idle or stopped states
     */
    public void pausePlayback() {
        if (isPlaying())
            pause();
    }

    /**
     * To start playing a file
     *
     * @param file audio file to play
     */
    public void play(File file) {
        try {
            resetPlayer();
            setDataSource(file.getPath());
            // prepare() blocks until the file is ready, so start() can follow directly.
            prepare();
            super.setLooping(looping);
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
