// Stand-in for Markwon's BlockHandlerDef: an empty line between blocks.
package io.noties.markwon

import org.commonmark.node.Node

class BlockHandlerDef {
    fun blockEnd(visitor: MarkwonVisitorImpl, node: Node) {
        if (node.next != null) visitor.builder.text.append("\n\n")
    }
}
