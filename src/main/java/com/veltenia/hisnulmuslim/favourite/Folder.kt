/*
 * Stores a named, typed group of duas that is shown as an expandable list item and serialized with
 * Gson. The type decides what `add` does. Type -1 or 2 keeps a single dua, type 0 keeps the three
 * most recently added distinct duas, and any other type holds a list in which each added dua moves
 * to the end. All membership checks go through `DuaDetail.equals`.
 */
package com.veltenia.hisnulmuslim.favourite

import expandable.ExpandableItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.veltenia.hisnulmuslim.data.models.DuaDetail

class Folder : ExpandableItem<DuaDetail> {
    @Expose
    @SerializedName(value = "name", alternate = ["b"])
    var name = ""

    @Expose
    @SerializedName(value = "type", alternate = ["c"])
    var type: Int = 0;

    @Expose
    @SerializedName(value = "colorType", alternate = ["d"])
    var colorType: Int = 0;

    /**
     * Holds the backing list returned directly by `getItems`, so changes made through that list
     * also change this folder.
     */
    @Expose
    @SerializedName(value = "duas", alternate = ["a"])
    private var duas = ArrayList<DuaDetail>()

    constructor(name: String, type: Int) {
        this.name = name
        this.type = type
        duas = ArrayList()
    }

    constructor(name: String, type: Int, colorType: Int) {
        this.name = name
        this.type = type
        this.colorType = colorType
        duas = ArrayList()
    }

    /**
     * Each item goes through `add`, so the type rules apply. In a single-dua folder only the last
     * item is kept.
     */
    fun importItems(items: List<DuaDetail>) {
        for (item in items) {
            this.add(item)
        }
    }

    fun add(duaDetail: DuaDetail) {
        // These types hold at most one dua.
        if (type == LAST_READ || type == 2) {
            // Keeps only the newest dua
            duas.clear();
            duas.add(duaDetail)

        } else if (type == DEFAULT) {
            // Keeps the three most recent duas, newest first
            if (!duas.contains(duaDetail)) {
                // With [c, b, a] and new d, a is dropped and d goes first, giving [d, c, b]. A dua
                // already present is neither added nor moved.
                if (duas.size == 3) {
                    duas.removeAt(duas.size - 1);
                }

                duas.add(0, duaDetail);
            }
        } else {
            // Moves the dua to the end
            var i = 0
            // Every equal copy is removed. After a removal `i` steps back so that the element
            // shifted into that index is checked too.
            while (i < this.size()) {
                val duaDetail1 = get(i)
                if (duaDetail1 == duaDetail) {
                    remove(duaDetail1)
                    i--
                }
                i++
            }

            duas.add(duaDetail)
        }

        duas.toString()
    }

    fun remove(duaDetail: DuaDetail) {
        duas.remove(duaDetail)
    }

    operator fun get(position: Int): DuaDetail {
        return duas[position]
    }

    fun remove(position: Int) {
        duas.removeAt(position)
    }

    fun size(): Int {
        return duas.size
    }

    fun clear() {
        duas.clear()
    }

    /**
     * Scans with `==`, so a dua matches by global id or by triple, not by identity.
     */
    override operator fun contains(duaDetail: DuaDetail): Boolean {
        for (i in 0 until size()) {
            if (get(i) == duaDetail) {
                return true
            }
        }

        return false
    }

    fun getChildIdList(): String {
        // Ids 12 and 40 give "12,40", and an empty folder gives an empty string.
        return duas.joinToString(",") { it.duaglobalid.toString() }
    }

    override fun isInitiallyExpanded(): Boolean {
        // Folders with five or fewer duas open expanded.
        return duas != null && duas.size <= 5
    }

    override fun getItems(): List<DuaDetail> {
        return duas
    }

    companion object {
        /**
         * Type 2 is checked as a literal in `add` and takes the same single-dua path as
         * `LAST_READ`.
         */
        private const val LAST_READ = -1
        private const val DEFAULT = 0
    }
}
