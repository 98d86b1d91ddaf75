// Stand-ins for Glide's BaseRequestOptions (a_2) and RequestOptions (f_2): they record that a transformation was set.
package R0

abstract class a_2<T> : Cloneable {
    var j = 0
    var r = true
    var x = false

    fun g(strategy: I0.j_2, transformation: Any): a_2<T> {
        j = j or 2048
        return this
    }

    fun n(strategy: I0.j_2, transformation: Any) = g(strategy, transformation)

    public override fun clone(): a_2<T> = super.clone() as a_2<T>

    companion object {
        fun f(fields: Int, flag: Int) = fields and flag != 0
    }
}

class f_2 : a_2<f_2>()
