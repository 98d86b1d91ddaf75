/*
 * Fetches a dua recording on the IO dispatcher, then updates the play controls and starts the
 * player on the caller's dispatcher. The byte count it returns tells the caller whether playback
 * began.
 */
package viewmodel

import android.content.Context
import android.view.Menu
import android.widget.Toast
import androidx.lifecycle.ViewModel
import audio.AudioPlayer
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veltenia.hisnulmuslim.R
import com.veltenia.hisnulmuslim.data.models.DuaDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.veltenia.hisnulmuslim.prefs.AnimatedToggle
import java.io.File
import java.io.IOException
import java.net.URL

class DuaViewModel : ViewModel() {
    /**
     * Downloads the recording from url into file, then plays it with the pause icon showing and
     * menu item 0 (repeat) visible. Returns the bytes fetched; a failed download leaves no file
     * and returns 0.
     */
    suspend fun loadAudio(context: Context, file: File, player: AudioPlayer?, button: FloatingActionButton, icon: AnimatedToggle,
                          detail: DuaDetail, menu: Menu?, fileName: String, url: String, visibleDuaNumber: String): Int {
        val size = withContext(Dispatchers.IO) {
            try {
                // Creates any missing folders first; otherwise outputStream() throws for a file in
                // a folder that does not exist.
                file.parentFile?.mkdirs()
                // copyTo returns the number of bytes copied as a Long, which is narrowed to Int;
                // both streams are closed by use even when the copy throws.
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }.toInt()
            } catch (e: IOException) {
                // Removes a partly written file so a half download is not kept as the recording.
                file.delete()
                0
            }
        }
        // A zero size covers both a failed download and one that completed with an empty body;
        // either way the toast shows and nothing plays.
        if (size == 0) {
            Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show()
        } else {
            button.rotation = 0f
            icon.clearColorFilter()
            player?.play(file, detail, false)
            icon.showPauseIcon()
            menu?.getItem(0)?.isVisible = true
        }
        return size
    }
}
