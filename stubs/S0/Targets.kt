// Stand-ins for Glide's ImageViewTarget (e_2) and its Bitmap (b_2) and Drawable (d_2) targets.
package S0

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

abstract class e_2(val view: ImageView) {
    abstract fun a(bitmap: Bitmap)
}

class b_2(view: ImageView) : e_2(view) {
    override fun a(bitmap: Bitmap) = view.setImageBitmap(bitmap)
}

class d_2(view: ImageView) : e_2(view) {
    override fun a(bitmap: Bitmap) = view.setImageDrawable(BitmapDrawable(view.resources, bitmap))
}
