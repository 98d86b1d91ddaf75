// Stand-ins for Glide's BaseRequestOptions and RequestOptions: they record that a transformation was set.
package com.bumptech.glide.request

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

abstract class BaseRequestOptions<T> : Cloneable {
    var fields = 0
    var isTransformationAllowed = true
    var isScaleOnlyOrNoTransform = false

    /**
     * Ignores both arguments and only sets a bit; Glide stores the transformation.
     */
    fun optionalTransform(strategy: DownsampleStrategy, transformation: Any): BaseRequestOptions<T> {
        fields = fields or 2048
        return this
    }

    fun transform(strategy: DownsampleStrategy, transformation: Any) = optionalTransform(strategy, transformation)

    public override fun clone(): BaseRequestOptions<T> = super.clone() as BaseRequestOptions<T>

    companion object {
        fun isSet(fields: Int, flag: Int) = fields and flag != 0
    }
}

class RequestOptions : BaseRequestOptions<RequestOptions>()
