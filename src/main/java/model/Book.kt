/*
 * Parcelable holder of one book id, parcelled as a single int, so any added field must be written
 * and read in the same order.
 */
package model

import android.os.Parcel
import android.os.Parcelable

/**
 * A book of duas (duanames.book_id).
 */
class Book(val id: Int) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(id)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Book> {
            override fun createFromParcel(source: Parcel) = Book(source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Book>(size)
        }
    }
}
