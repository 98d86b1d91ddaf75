// Stand-ins for Glide's ImageViewTarget and its BitmapImageViewTarget and DrawableImageViewTarget.
package com.bumptech.glide.request.target

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

abstract class ImageViewTarget(val view: ImageView) {
    abstract fun setResource(bitmap: Bitmap)
}

class BitmapImageViewTarget(view: ImageView) : ImageViewTarget(view) {
    override fun setResource(bitmap: Bitmap) = view.setImageBitmap(bitmap)
}

class DrawableImageViewTarget(view: ImageView) : ImageViewTarget(view) {
    /**
     * Wraps the bitmap in a drawable, where Glide's version is handed a Drawable.
     */
    override fun setResource(bitmap: Bitmap) = view.setImageDrawable(BitmapDrawable(view.resources, bitmap))
}
