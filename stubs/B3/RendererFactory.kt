// Stand-in for Markwon's visitor factory: the visitor builder and the configuration.
package B3

class a_2(val j: Z3.i_2.a_2, val k: Z3.d_2)
