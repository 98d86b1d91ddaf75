// Stand-in for Markwon's ImageDestinationProcessor (NoOp: its no-op).
package io.noties.markwon.image.destination

/**
 * Empty, whereas Markwon's NoOp returns the destination unchanged.
 */
class ImageDestinationProcessor {
    class NoOp
}
