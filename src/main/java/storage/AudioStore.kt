/*
 * Names the Audio folder inside HisnulMuslim at the external storage root and exposes
 * BaseActivity's list of duas without audio, read on every access.
 */
package storage

import android.os.Environment
import com.veltenia.hisnulmuslim.activities.BaseActivity
import java.io.File

/**
 * Where the recordings are kept, and the duas that have none.
 */
object AudioStore {
    @JvmStatic
    val noAudioIds: List<*>
        get() = BaseActivity.noAudioIds

    @JvmStatic
    fun audioDirectory(): File = File(Environment.getExternalStorageDirectory(), "HisnulMuslim/Audio")
}
