// Stand-in for androidx's ViewPager: the support ViewPager stand-in, with the other version's listener names (b(int) is onPageSelected).
package androidx.viewpager.widget;

import android.content.Context;
import android.support.v4.view.dq;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(dq listener) {
        a(listener);
    }

    public static class m_2 extends dq {
    }

    public static class SimpleOnPageChangeListener extends dq {
    }
}
