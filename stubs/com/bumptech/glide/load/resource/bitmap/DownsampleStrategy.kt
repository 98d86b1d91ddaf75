// Stand-ins for Glide's DownsampleStrategy and its CenterCrop, CenterInside and FitCenter: the ImageView's scale type does the scaling.
package com.bumptech.glide.load.resource.bitmap

class DownsampleStrategy {
    companion object {
        val FIT_CENTER = DownsampleStrategy()
        val CENTER_INSIDE = DownsampleStrategy()
        val CENTER_OUTSIDE = DownsampleStrategy()
    }
}

class CenterCrop

class CenterInside

class FitCenter
