// Stand-in for Glide's RequestManagerRetriever.
package com.bumptech.glide.manager

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

class RequestManagerRetriever(private val glide: Glide) {
    /**
     * Makes a new manager each call; Glide reuses one per context.
     */
    fun get(context: Context) = RequestManager(glide, context)
}
