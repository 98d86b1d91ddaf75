// Stand-in for the older commonmark Parser that Markwon was built with (with its Builder): it holds what commonmark's Parser.Builder takes.
package commonmark

import org.commonmark.parser.InlineParserFactory
import org.commonmark.parser.PostProcessor
import org.commonmark.parser.block.BlockParserFactory
import org.commonmark.parser.delimiter.DelimiterProcessor

class Parser(builder: Builder) {
    val blockParserFactories = builder.blockParserFactories
    val delimiterProcessors = builder.delimiterProcessors
    val inlineParserFactory = builder.inlineParserFactory
    val postProcessors = builder.postProcessors

    class Builder {
        val blockParserFactories = ArrayList<BlockParserFactory>()
        val delimiterProcessors = ArrayList<DelimiterProcessor>()
        var inlineParserFactory: InlineParserFactory? = null
        val postProcessors = ArrayList<PostProcessor>()
    }
}
