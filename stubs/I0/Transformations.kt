// Stand-ins for Glide's DownsampleStrategy (j_2) and its CenterCrop (h_2), CenterInside (i_2) and FitCenter (o_2): the ImageView's scale type does the scaling.
package I0

class j_2 {
    companion object {
        val a = j_2()
        val b = j_2()
        val c = j_2()
    }
}

class h_2

class i_2

class o_2
