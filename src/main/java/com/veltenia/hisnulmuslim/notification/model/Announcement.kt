/*
 * Parcelable announcement with a nested action. writeToParcel and CREATOR must keep the same
 * order: six nullable strings, then postedOn as epoch milliseconds.
 */
package com.veltenia.hisnulmuslim.notification.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A featured announcement: its text, optional thumbnail URL and the action of its button.
 */
class Announcement(
    val title: String?, val postedOn: Date, val details: String?, val thumbnail: String?, val action: Action
) : Parcelable {
    /**
     * Not Parcelable itself; it travels as three strings inside the announcement's parcel.
     */
    class Action(val label: String?, val type: String?, val url: String?)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        for (text in arrayOf(title, details, thumbnail, action.label, action.type, action.url)) dest.writeString(text)
        dest.writeLong(postedOn.time)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Announcement> {
            override fun createFromParcel(p: Parcel): Announcement {
                val title = p.readString()
                val details = p.readString()
                val thumbnail = p.readString()
                val action = Action(p.readString(), p.readString(), p.readString())
                // postedOn is the constructor's second argument but is read last, after the six
                // strings, matching where writeToParcel put it.
                return Announcement(title, Date(p.readLong()), details, thumbnail, action)
            }

            override fun newArray(size: Int) = arrayOfNulls<Announcement>(size)
        }
    }
}
