// Stand-in for Markwon's no-op defaults (syntax highlight, drawable loader).
package a2

class a_2
