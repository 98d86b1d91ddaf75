// Stand-ins for the older commonmark DocumentParser (collects the lines, then parses them with commonmark's Parser), its DocumentBlockParser and InlineParserImpl, as Markwon was built with them.
package commonmark

import org.commonmark.node.Node
import org.commonmark.parser.InlineParserFactory
import org.commonmark.parser.block.BlockParserFactory
import org.commonmark.parser.delimiter.DelimiterProcessor

class DocumentParser(blockParserFactories: List<BlockParserFactory>, inlineParserFactory: InlineParserFactory?, val delimiterProcessors: List<DelimiterProcessor>) {
    private val parser = org.commonmark.parser.Parser.builder().apply {
        blockParserFactories.forEach { customBlockParserFactory(it) }
        delimiterProcessors.forEach { customDelimiterProcessor(it) }
        if (inlineParserFactory != null) this.inlineParserFactory(inlineParserFactory)
    }.build()
    private val text = StringBuilder()
    val documentBlockParser = DocumentBlockParser()
    val definitions = HashMap<String, Any>()
    /**
     * Never changes here; commonmark's parser moves it to the open block.
     */
    val activeBlockParser = documentBlockParser
    val allBlockParsers = ArrayList<BlockParser>()

    /**
     * Only buffers the line; commonmark parses each line as it arrives.
     */
    fun parseLine(line: String) {
        text.append(line).append('\n')
    }

    fun finalize(block: DocumentBlockParser) {
        block.block = parser.parse(text.toString())
    }

    class DocumentBlockParser {
        lateinit var block: Node
    }
}

class InlineParserImpl(val context: InlineParserContextImpl)
