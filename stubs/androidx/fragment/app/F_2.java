// Stand-in for androidx's FragmentStatePagerAdapter under its obfuscated name: c() is the page count; without a page factory it makes no pages.
package androidx.fragment.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class F_2 extends PagerAdapter {

    public F_2(FragmentManager fragmentManager) {
        super(fragmentManager.manager);
    }

    public abstract int c();

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return null;
    }

    @Override
    public void destroyItem(int position, Object object) {
    }
}
