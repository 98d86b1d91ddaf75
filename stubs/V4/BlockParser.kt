// Stand-in for the commonmark BlockParser that Markwon bundles.
package V4

interface c_2 {
    fun h(inlineParser: Q4.m_2)
}
