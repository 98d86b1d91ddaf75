// Stand-in for Glide's Preconditions.
package E2

object b_2 {
    fun t(message: String, arg: Any?) {
        if (arg == null) throw NullPointerException(message)
    }
}
