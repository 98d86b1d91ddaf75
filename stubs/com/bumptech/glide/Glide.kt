// Stand-ins for Glide, RequestManager and RequestBuilder (loads the URL's bytes through URLConnection on a worker thread and hands the decoded image to the target on the main thread).
package com.bumptech.glide

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bumptech.glide.manager.RequestManagerRetriever
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import java.io.IOException
import java.net.URL

class Glide {
    val requestManagerRetriever = RequestManagerRetriever(this)

    companion object {
        private val glide = Glide()

        fun get(context: Context) = glide
    }
}

class RequestManager(val glide: Glide, val context: Context)

class RequestBuilder<T>(glide: Glide, manager: RequestManager, val transcodeClass: Class<*>, context: Context) : BaseRequestOptions<RequestBuilder<T>>() {
    private var model: String? = null

    fun load(url: String?): RequestBuilder<T> {
        model = url
        return this
    }

    override fun clone(): RequestBuilder<T> = super.clone() as RequestBuilder<T>

    /**
     * options is ignored, and each call starts its own thread and download with no cache, unlike
     * Glide, which caches and cancels the view's earlier load.
     */
    fun into(target: ImageViewTarget, options: BaseRequestOptions<*>) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val bytes = URL(model).openConnection().getInputStream().use { it.readBytes() }
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                if (bitmap != null) main.post { target.setResource(bitmap) }
            } catch (e: IOException) {
                Log.w("Glide", "Load failed for $model", e)
            }
        }.start()
    }
}
