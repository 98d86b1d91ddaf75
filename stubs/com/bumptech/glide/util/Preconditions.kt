// Stand-in for Glide's Preconditions.
package com.bumptech.glide.util

object Preconditions {
    /**
     * Returns nothing, unlike Glide's, which returns the argument.
     */
    fun checkNotNull(message: String, arg: Any?) {
        if (arg == null) throw NullPointerException(message)
    }
}
