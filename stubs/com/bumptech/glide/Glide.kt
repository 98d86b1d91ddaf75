// Stand-ins for Glide (b_2, with its RequestManagerRetriever a_2 and RequestManager c_2) and RequestBuilder (i_2: loads the URL's bytes through URLConnection on a worker thread and hands the decoded image to the target on the main thread).
package com.bumptech.glide

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.IOException
import java.net.URL

class b_2 {
    val o = a_2(this)

    class a_2(private val glide: b_2) {
        fun b(context: Context) = c_2(glide, context)
    }

    class c_2(val j: b_2, val k: Context)

    companion object {
        private val glide = b_2()

        fun b(context: Context) = glide
    }
}

class i_2<T>(glide: b_2, manager: b_2.c_2, val B: Class<*>, context: Context) : R0.a_2<i_2<T>>() {
    private var model: String? = null

    fun w(url: String?): i_2<T> {
        model = url
        return this
    }

    override fun clone(): i_2<T> = super.clone() as i_2<T>

    fun v(target: S0.e_2, options: R0.a_2<*>) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val bytes = URL(model).openConnection().getInputStream().use { it.readBytes() }
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                if (bitmap != null) main.post { target.a(bitmap) }
            } catch (e: IOException) {
                Log.w("Glide", "Load failed for $model", e)
            }
        }.start()
    }
}
