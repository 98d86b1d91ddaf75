// Stand-in for Markwon's AsyncDrawableLoaderNoOp, the default drawable loader.
package io.noties.markwon.image

/**
 * Empty, whereas Markwon's implements load and cancel as no-ops.
 */
class AsyncDrawableLoaderNoOp
