// Stand-ins for commonmark's DocumentParser (h_2: collects the lines, then parses them with commonmark's Parser) and InlineParserImpl (m_2), as Markwon bundles them.
package Q4

import org.commonmark.parser.InlineParserFactory
import org.commonmark.parser.Parser
import org.commonmark.parser.block.BlockParserFactory
import org.commonmark.parser.delimiter.DelimiterProcessor

class h_2(a: List<BlockParserFactory>, c: InlineParserFactory?, b: List<DelimiterProcessor>) {
    private val parser = Parser.builder().apply {
        a.forEach { customBlockParserFactory(it) }
        b.forEach { customDelimiterProcessor(it) }
        if (c != null) inlineParserFactory(c)
    }.build()
    private val text = StringBuilder()
    val k: Any = b
    val l = a_2()
    val m = HashMap<String, Any>()
    val n = l
    val o = ArrayList<V4.c_2>()

    fun i(line: String) {
        text.append(line).append('\n')
    }

    fun f(block: a_2) {
        block.a = T4.r_2(parser.parse(text.toString()))
    }

    class a_2 {
        lateinit var a: T4.r_2
    }
}

class m_2(val a: D.f_2)
