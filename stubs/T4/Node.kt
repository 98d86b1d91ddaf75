// Stand-in for the commonmark Node that Markwon bundles: wraps commonmark's own node.
package T4

import org.commonmark.node.Node

class r_2(val node: Node) {
    fun a(visitor: io.noties.markwon.MarkwonVisitorImpl) = visitor.visit(node)
}
