// Stand-ins for the commonmark Parser that Markwon bundles (b_2, with its builder a_2) and its PostProcessor (c_2): they hold what commonmark's Parser.Builder takes.
package U4

import org.commonmark.parser.InlineParserFactory
import org.commonmark.parser.block.BlockParserFactory
import org.commonmark.parser.delimiter.DelimiterProcessor

class b_2(builder: a_2) {
    val a = builder.a
    val b = builder.b
    val c = builder.c
    val d = builder.d

    class a_2 {
        val a = ArrayList<BlockParserFactory>()
        val b = ArrayList<DelimiterProcessor>()
        var c: InlineParserFactory? = null
        val d = ArrayList<c_2>()
    }
}

interface c_2 {
    fun a(): T4.r_2
}
