// Stand-ins for Markwon's core: MarkwonPlugin, AbstractMarkwonPlugin, LinkResolverDef, MarkwonConfiguration, MarkwonImpl, MarkwonSpansFactory, MarkwonVisitorImpl and SpannableBuilder.
package io.noties.markwon

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import commonmark.Parser
import io.noties.markwon.core.MarkwonTheme
import org.commonmark.node.AbstractVisitor
import org.commonmark.node.Document
import org.commonmark.node.Node
import java.util.ArrayDeque

interface MarkwonPlugin {
    fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {}
    fun processMarkdown(markdown: String?): String? = markdown
    fun configureTheme(builder: MarkwonTheme.Builder) {}
    fun configureConfiguration(builder: MarkwonConfiguration.Builder) {}
    fun configureVisitor(builder: MarkwonVisitorImpl.Builder) {}
    fun afterSetText(textView: TextView) {}
    fun beforeSetText(textView: TextView, markdown: Spanned) {}
}

abstract class AbstractMarkwonPlugin : MarkwonPlugin

open class LinkResolverDef {
    open fun resolve(view: View, link: String) {
        // With no app for the link, startActivity throws here, unlike Markwon, which catches
        // ActivityNotFoundException and logs it.
        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}

class MarkwonConfiguration(builder: Builder) {
    val theme = builder.theme!!
    val linkResolver = builder.linkResolver!!

    class Builder {
        var theme: MarkwonTheme? = null
        var asyncDrawableLoader: Any? = null
        var syntaxHighlight: Any? = null
        var linkResolver: LinkResolverDef? = null
        var imageDestinationProcessor: Any? = null
        var imageSizeResolver: Any? = null
        var spansFactory: MarkwonSpansFactory? = null
    }
}

class MarkwonImpl(val bufferType: TextView.BufferType, val parser: Parser, val visitorFactory: MarkwonVisitorFactory, val plugins: List<MarkwonPlugin>)

class MarkwonSpansFactory(val factories: Map<Any, Any>) {
    class Builder {
        val factories = HashMap<Any, Any>()
    }
}

class MarkwonVisitorImpl(val configuration: MarkwonConfiguration, val renderProps: RenderPropsImpl, val builder: SpannableBuilder, private val nodes: Map<Class<out Node>, (MarkwonVisitorImpl, Node) -> Unit>, private val blockHandler: BlockHandlerDef) : AbstractVisitor() {
    override fun visit(document: Document) = visit(document as Node)

    fun visit(node: Node) {
        val visitor = nodes[node.javaClass]
        if (visitor != null) visitor(this, node) else visitChildren(node)
    }

    public override fun visitChildren(parent: Node) {
        var child = parent.firstChild
        while (child != null) {
            val next = child.next
            visit(child)
            child = next
        }
    }

    // Visits the children, then covers the text they wrote with the spans.
    fun visitChildrenWithSpans(node: Node, vararg spans: Any) {
        val start = builder.text.length
        visitChildren(node)
        for (span in spans) builder.spans.add(SpannableBuilder.Span(span, start, builder.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))
    }

    fun blockEnd(node: Node) = blockHandler.blockEnd(this, node)

    class Builder {
        val nodes = HashMap<Class<out Node>, (MarkwonVisitorImpl, Node) -> Unit>()
    }
}

class SpannableBuilder {
    val text = StringBuilder()
    val spans = ArrayDeque<Span>()

    class Span(val what: Any, val start: Int, val end: Int, val flags: Int)

    class SpannableStringBuilderReversed(text: CharSequence) : SpannableStringBuilder(text)
}
