// Stand-in for Markwon's RenderPropsImpl.
package io.noties.markwon

/**
 * A plain map, unlike Markwon's, which stores values behind typed Prop keys.
 */
class RenderPropsImpl(capacity: Int) : HashMap<Any, Any>(capacity)
