// Stand-ins for Markwon's core (obfuscated): plugin (f_2, a_2), link resolver (c_2), configuration (d_2), Markwon (e_2), props (g_2), visitor (i_2) and SpannableBuilder (l_2).
package Z3

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import org.commonmark.node.Node
import java.util.ArrayDeque

interface f_2 {
    fun a(builder: g_2.a_2) {}
    fun b(markdown: String?): String? = markdown
    fun c(builder: a4.g_2.a_2) {}
    fun d(builder: d_2.a_2) {}
    fun e(builder: i_2.a_2) {}
    fun f(textView: TextView) {}
    fun g(textView: TextView, markdown: Spanned) {}
}

abstract class a_2 : f_2

open class c_2 {
    open fun a(view: View, link: String) {
        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}

class d_2(builder: a_2) {
    val a = builder.a!!
    val d = builder.d!!

    class a_2 {
        var a: a4.g_2? = null
        var b: Any? = null
        var c: Any? = null
        var d: c_2? = null
        var e: Any? = null
        var f: Any? = null
        var g: g_2? = null
    }
}

class e_2(val j: TextView.BufferType, val k: U4.b_2, val l: B3.a_2, val m: List<f_2>)

class g_2(val a: Map<Any, Any>) {
    class a_2 {
        val a = HashMap<Any, Any>()
    }
}

class i_2(val a: d_2, val b: unnamed.a_2, val c: l_2, private val d: Map<Class<out Node>, (i_2, Node) -> Unit>, private val e: x1.a_2) {
    fun f(node: Node) {
        val visitor = d[node.javaClass]
        if (visitor != null) visitor(this, node) else g(node)
    }

    fun g(parent: Node) {
        var child = parent.firstChild
        while (child != null) {
            val next = child.next
            f(child)
            child = next
        }
    }

    // Visits the children, then covers the text they wrote with the spans.
    fun h(node: Node, vararg spans: Any) {
        val start = c.j.length
        g(node)
        for (span in spans) c.k.add(l_2.a_2(span, start, c.j.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))
    }

    fun i(node: Node) = e.a(this, node)

    class a_2 {
        val a = HashMap<Class<out Node>, (i_2, Node) -> Unit>()
    }
}

class l_2 {
    val j = StringBuilder()
    val k = ArrayDeque<a_2>()

    class a_2(val a: Any, val b: Int, val c: Int, val d: Int)

    class b_2(text: CharSequence) : SpannableStringBuilder(text)
}
