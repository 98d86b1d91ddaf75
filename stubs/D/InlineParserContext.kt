// Stand-in for the commonmark InlineParserContextImpl that Markwon bundles.
package D

class f_2(val a: Any, val b: Int, val c: Any)
