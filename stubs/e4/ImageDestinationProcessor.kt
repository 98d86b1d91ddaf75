// Stand-in for Markwon's ImageDestinationProcessor (a_3: its no-op).
package e4

class a_2 {
    class a_3
}
