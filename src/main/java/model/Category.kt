/*
 * Parcelable category carrying a name, an id and an icon; writeToParcel and CREATOR use the same
 * order: name, then id, then icon.
 */
package model

import android.os.Parcel
import android.os.Parcelable

/**
 * A category of duas (duanames.category) with its name and icon.
 */
class Category(val name: String, val id: Int, val icon: Int) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(id)
        dest.writeInt(icon)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Category> {
            // name is non-null in the constructor, so the first string read is never null when the
            // parcel came from writeToParcel.
            override fun createFromParcel(source: Parcel) = Category(source.readString()!!, source.readInt(), source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Category>(size)
        }
    }
}
