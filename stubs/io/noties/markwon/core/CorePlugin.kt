// Stand-ins for Markwon's CorePlugin (renders text, paragraphs, headings, emphasis and links into spans) and MarkwonTheme.
package io.noties.markwon.core

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonVisitorImpl
import org.commonmark.node.Emphasis
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.Link
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text

/**
 * Registers only text, line breaks, emphasis, links, paragraphs and headings, whereas Markwon's
 * CorePlugin also renders code, block quotes, lists and thematic breaks.
 */
class CorePlugin : AbstractMarkwonPlugin() {
    override fun configureVisitor(builder: MarkwonVisitorImpl.Builder) {
        val visitors = builder.nodes
        visitors[Text::class.java] = { v, node -> v.builder.text.append((node as Text).literal) }
        visitors[SoftLineBreak::class.java] = { v, _ -> v.builder.text.append(' ') }
        visitors[HardLineBreak::class.java] = { v, _ -> v.builder.text.append('\n') }
        visitors[Emphasis::class.java] = { v, node -> v.visitChildrenWithSpans(node, StyleSpan(Typeface.ITALIC)) }
        visitors[StrongEmphasis::class.java] = { v, node -> v.visitChildrenWithSpans(node, StyleSpan(Typeface.BOLD)) }
        visitors[Link::class.java] = { v, node -> v.visitChildrenWithSpans(node, LinkSpan(v.configuration, (node as Link).destination)) }
        visitors[Paragraph::class.java] = { v, node -> v.visitChildren(node); v.blockEnd(node) }
        // Uses bold plus a relative size, not Markwon's heading span, which also draws a break
        // line under levels 1 and 2.
        visitors[Heading::class.java] = { v, node ->
            v.visitChildrenWithSpans(node, StyleSpan(Typeface.BOLD), RelativeSizeSpan(HEADING_SIZES[(node as Heading).level - 1]))
            v.blockEnd(node)
        }
    }

    private class LinkSpan(private val config: MarkwonConfiguration, url: String) : URLSpan(url) {
        override fun onClick(widget: View) = config.linkResolver.resolve(widget, url)

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (config.theme.linkColor != 0) ds.color = config.theme.linkColor
        }
    }

    private companion object {
        val HEADING_SIZES = floatArrayOf(2f, 1.5f, 1.17f, 1f, .83f, .67f)
    }
}

/**
 * Only linkColor reaches the theme, whereas Markwon's theme also carries the other builder values.
 */
class MarkwonTheme(builder: Builder) {
    val linkColor = builder.linkColor

    class Builder {
        var linkColor = 0
        var blockMargin = 0
        var blockQuoteWidth = 0
        var bulletListItemStrokeWidth = 0
        var codeBlockMargin = 0
        var headingBreakHeight = 0
        var thematicBreakHeight = 0
    }
}
