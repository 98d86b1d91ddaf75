// Stand-in for the older commonmark BlockParser that Markwon was built with.
package commonmark

interface BlockParser {
    fun parseInlines(inlineParser: InlineParserImpl)
}
