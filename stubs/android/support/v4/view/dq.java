// Stand-in for the obfuscated support library's ViewPager.SimpleOnPageChangeListener: b(int) is onPageSelected.
package android.support.v4.view;

public class dq {
    public void b(int position) {
    }
}
