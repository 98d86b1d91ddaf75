// Stand-in for androidx's ViewPager: the support ViewPager stand-in.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class SimpleOnPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    }
}
