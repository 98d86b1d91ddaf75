// Stand-in for Markwon's BlockHandlerDef: an empty line between blocks.
package x1

import org.commonmark.node.Node

class a_2 {
    fun a(visitor: Z3.i_2, node: Node) {
        if (node.next != null) visitor.c.j.append("\n\n")
    }
}
