// Stand-in for Markwon's MarkwonVisitorFactory: the visitor builder and the configuration.
package io.noties.markwon

/**
 * Only holds the two values, whereas Markwon's factory builds a visitor on create().
 */
class MarkwonVisitorFactory(val builder: MarkwonVisitorImpl.Builder, val configuration: MarkwonConfiguration)
