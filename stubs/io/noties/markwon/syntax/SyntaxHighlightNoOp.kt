// Stand-in for Markwon's SyntaxHighlightNoOp, the default syntax highlight.
package io.noties.markwon.syntax

/**
 * Empty, whereas Markwon's returns the code unhighlighted.
 */
class SyntaxHighlightNoOp
