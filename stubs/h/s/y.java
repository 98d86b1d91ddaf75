// Stand-in for an obfuscated number formatter: b(int) formats a count for the user's locale.
package h.s;

import java.text.NumberFormat;

public class y {
    public static String b(int count) {
        return NumberFormat.getInstance().format(count);
    }
}
