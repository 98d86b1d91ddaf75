/*
 * Forwards playback to the single App.player created in App.onCreate, so every instance and both
 * static helpers drive the same playback; only the file argument reaches the player.
 */
package audio

import com.veltenia.hisnulmuslim.App
import com.veltenia.hisnulmuslim.data.models.DuaDetail
import java.io.File

/**
 * The other version's player: plays through the app's one shared player (App.player).
 */
class AudioPlayer {
    fun setListener(listener: Any?) {
    }

    fun play(file: File, dua: DuaDetail, enabled: Boolean) {
        App.player.play(file)
    }

    companion object {
        @JvmStatic
        fun isPlaying() = App.player.isPlaying

        @JvmStatic
        fun pause() = App.player.pausePlayback()
    }
}
