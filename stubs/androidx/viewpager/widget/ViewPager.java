// Stand-in for androidx's ViewPager: the support ViewPager stand-in, with androidx's listener names (the support listener's b(int) hands on to onPageSelected).
package androidx.viewpager.widget;

import android.content.Context;
import android.support.v4.view.dq;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnPageChangeListener(dq listener) {
        a(listener);
    }

    public static class SimpleOnPageChangeListener extends dq {
        @Override
        public final void b(int position) {
            onPageSelected(position);
        }

        public void onPageSelected(int position) {
        }
    }
}
