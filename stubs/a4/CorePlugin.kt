// Stand-ins for Markwon's CorePlugin (e_2: renders text, paragraphs, headings, emphasis and links into spans) and MarkwonTheme (g_2).
package a4

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import Z3.d_2
import Z3.i_2
import org.commonmark.node.Emphasis
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.Link
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text

class e_2 : Z3.a_2() {
    override fun e(builder: i_2.a_2) {
        val visitors = builder.a
        visitors[Text::class.java] = { v, node -> v.c.j.append((node as Text).literal) }
        visitors[SoftLineBreak::class.java] = { v, _ -> v.c.j.append(' ') }
        visitors[HardLineBreak::class.java] = { v, _ -> v.c.j.append('\n') }
        visitors[Emphasis::class.java] = { v, node -> v.h(node, StyleSpan(Typeface.ITALIC)) }
        visitors[StrongEmphasis::class.java] = { v, node -> v.h(node, StyleSpan(Typeface.BOLD)) }
        visitors[Link::class.java] = { v, node -> v.h(node, LinkSpan(v.a, (node as Link).destination)) }
        visitors[Paragraph::class.java] = { v, node -> v.g(node); v.i(node) }
        visitors[Heading::class.java] = { v, node ->
            v.h(node, StyleSpan(Typeface.BOLD), RelativeSizeSpan(HEADING_SIZES[(node as Heading).level - 1]))
            v.i(node)
        }
    }

    private class LinkSpan(private val config: d_2, url: String) : URLSpan(url) {
        override fun onClick(widget: View) = config.d.a(widget, url)

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (config.a.a != 0) ds.color = config.a.a
        }
    }

    private companion object {
        val HEADING_SIZES = floatArrayOf(2f, 1.5f, 1.17f, 1f, .83f, .67f)
    }
}

class g_2(builder: a_2) {
    val a = builder.a

    class a_2 {
        var a = 0
        var b = 0
        var c = 0
        var d = 0
        var e = 0
        var f = 0
        var g = 0
    }
}
