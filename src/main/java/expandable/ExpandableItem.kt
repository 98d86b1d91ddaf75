/*
 * Contract for a list group; the contains operator lets callers write item in group.
 */
package expandable

/**
 * An item of an expandable list that holds children of type T.
 */
interface ExpandableItem<T> {
    operator fun contains(item: T): Boolean

    fun isInitiallyExpanded(): Boolean

    fun getItems(): List<T>
}
