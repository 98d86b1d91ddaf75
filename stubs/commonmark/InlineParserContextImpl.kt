// Stand-in for the older commonmark InlineParserContextImpl that Markwon was built with.
package commonmark

class InlineParserContextImpl(val delimiterProcessors: Any, val flags: Int, val definitions: Any)
