// Stand-in for androidx's ViewPager: the support ViewPager stand-in, with the other version's listener names (b is addOnPageChangeListener).
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(SimpleOnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    public static class m_2 extends SimpleOnPageChangeListener {
    }

    public static class SimpleOnPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    }
}
