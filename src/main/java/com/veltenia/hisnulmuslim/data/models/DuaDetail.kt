/*
 * Models one dua (a supplication) together with its ids, its name and whether it has audio, and
 * derives from them its audio file name, download URL and display number. Gson fills the `@Expose`
 * fields from either their full or their one-letter JSON names. The global-id constructor reads
 * chapter, name, category and dua id from the `duanames` table and derives the book from id
 * ranges. Instances cross Android component boundaries as a `Parcelable`, and equality lets a dua
 * known only by its triple match one known by its global id.
 */
package com.veltenia.hisnulmuslim.data.models

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import storage.AudioStore
import storage.DatabaseHolder
import java.io.File

class DuaDetail : Parcelable {
    @Expose
    @SerializedName(value = "duaglobalid", alternate = ["a"])
    var duaglobalid = 0

    @Expose
    @SerializedName(value = "bookID", alternate = ["b"])
    var bookID = 1

    @Expose
    @SerializedName(value = "chapterID", alternate = ["c"])
    var chapterID = 1

    @Expose
    @SerializedName(value = "categoryID", alternate = ["d"])
    var categoryID = 1

    @Expose
    @SerializedName(value = "duaID", alternate = ["e"])
    var duaID = 1

    @Expose
    @SerializedName(value = "name", alternate = ["f"])
    var duaName: String? = null

    @Expose
    @SerializedName(value = "noAudio", alternate = ["g"])
    var noAudio = false

    var timestamp: Long = 0
        private set

    constructor() {}
    /**
     * If the database is null or no row matches, chapter, category and dua id keep their default
     * of 1 and the name stays null, but the book and audio flag are still set.
     */
    constructor(duaGlobalId: Int) {
        this.duaglobalid = duaGlobalId
        var cursor: Cursor? = null
        DatabaseHolder.database?.let {
            SystemClock.uptimeMillis()
            cursor = it.rawQuery("select * from duanames where dua_global_id=$duaGlobalId", null)
            SystemClock.uptimeMillis()
        }
        // For example, global id 249 gives book 1, 250 and 326 give book 2, and 327 or any id of 0
        // or below gives book 0.
        if (duaGlobalId <= 249) {
            bookID = 1
        } else if (duaGlobalId <= 326) {
            bookID = 2
        } else {
            bookID = 0
        }
        // Only the first matching row is read, and the cursor is closed whether or not a row was
        // found.
        cursor?.let {
            if (it.moveToFirst()) {
                chapterID = it.getInt(it.getColumnIndex("chap_id"))
                duaName = it.getString(it.getColumnIndex("duaname"))
                categoryID = it.getInt(it.getColumnIndex("category"))
                duaID = it.getInt(it.getColumnIndex("dua_id"))
            }
            it.close()
        }
        timestamp = System.currentTimeMillis()
        noAudio = AudioStore.noAudioIds.contains(duaglobalid)
    }

    /**
     * Leaves the global id at 0, so equality for this instance depends on the triple alone, and
     * `fileName` falls into the `n-1.mp3` case.
     */
    constructor(bookID: Int, chapterID: Int, duaID: Int) {
        this.bookID = bookID
        this.chapterID = chapterID
        this.duaID = duaID
        timestamp = System.currentTimeMillis()
    }

    // region parcel
    constructor(parcel: Parcel) {
        // Fields must be read in exactly the order `writeToParcel` writes them, since a parcel
        // carries no field names.
        duaglobalid = parcel.readInt()
        bookID = parcel.readInt()
        chapterID = parcel.readInt()
        this.categoryID = parcel.readInt()
        this.duaID = parcel.readInt()
        this.duaName = parcel.readString()
        noAudio = parcel.readInt() != 0
        timestamp = parcel.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(duaglobalid)
        dest.writeInt(bookID)
        dest.writeInt(chapterID)
        dest.writeInt(this.categoryID)
        dest.writeInt(this.duaID)
        dest.writeString(this.duaName)
        dest.writeInt(if (noAudio) 1 else 0)
        dest.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(`object`: Any?): Boolean {
        if (`object` == null) return false
        if (`object` !is DuaDetail) return false
        val other = `object`
        // A match on either a set global id or the book/chapter/dua triple is enough. So an instance
        // built from (1, 5, 2) equals one with global id 40 and the same triple, but not one built
        // from (1, 5, 3), though neither has a global id.
        return (duaglobalid != 0 && duaglobalid == other.duaglobalid) || (bookID == other.bookID && chapterID == other.chapterID && duaID == other.duaID)
    }

    // Equal duas share their triple.
    override fun hashCode(): Int {
        // For the triple (1, 5, 2) this gives (31 + 5) * 31 + 2 = 1118.
        return (bookID * 31 + chapterID) * 31 + duaID
    }

    val audioFile: File
        get() {
        val directory = AudioStore.audioDirectory()
        return File(directory, fileName)
    }

    val duaNameWithNumber: String
        get() {
            return "[" + visibleDuaNumber + "] " + (duaName ?: "")
        }

    val fileName: String
        get() {
            // Ids 67, 74 and 96 share one file, as do 83 and 106. Below 250 the number is shifted
            // down by one, so id 10 maps to `n9.mp3`, while id 300 maps to `n300.mp3`.
            var fileName: String
            when (duaglobalid) {
                67, 74, 96 -> {
                    fileName = "n66.mp3"
                }
                83, 106 -> {
                    fileName = "n82.mp3"
                }
                else -> {
                    if (duaglobalid >= 250) {
                        fileName = "n$duaglobalid.mp3"
                    } else {
                        fileName = "n" + (duaglobalid - 1) + ".mp3"
                    }
                }
            }
            return fileName
        }

    val title: CharSequence
        get() {
            return ""
        }

    val url: String
        get() {
            // The URL ends in the same name as the local file from `audioFile`, so a downloaded
            // file lands where playback looks for it.
            return "https://static.cdn.example/files/v1/audio/hisnul-muslim/" + fileName
        }

    val visibleDuaNumber: String
        get() {
            // Chapter 5, dua 2 shows as "5.2", and chapter 5, dua 0 as "5".
            return if (duaID == 0) chapterID.toString() else "$chapterID.$duaID"
        }

    override fun toString(): String {
        // The triple (1, 5, 2) prints as "(1:5:2)".
        val duaNumber = StringBuilder().append("(").append(bookID).append(":")
                .append(chapterID).append(":")
        return duaNumber.append(duaID).append(")").toString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DuaDetail> = object : Parcelable.Creator<DuaDetail> {
            // Android requires this static field by name to rebuild instances from a parcel.
            override fun createFromParcel(source: Parcel): DuaDetail {
                return DuaDetail(source)
            }

            override fun newArray(size: Int): Array<DuaDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion parcel
}
