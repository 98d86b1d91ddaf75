// Stand-in for Markwon's RenderPropsImpl.
package unnamed

class a_2(capacity: Int) : HashMap<Any, Any>(capacity)
