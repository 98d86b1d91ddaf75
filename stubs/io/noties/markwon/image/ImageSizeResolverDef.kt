// Stand-in for Markwon's ImageSizeResolverDef, the default image size resolver.
package io.noties.markwon.image

/**
 * Empty, whereas Markwon's scales images to the canvas width.
 */
class ImageSizeResolverDef
