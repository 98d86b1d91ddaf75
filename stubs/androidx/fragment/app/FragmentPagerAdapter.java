// Stand-in for androidx's FragmentPagerAdapter: getCount() is the page count, getPageTitle(int) the page title; without a page factory it makes no pages.
package androidx.fragment.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int b() {
        return getCount();
    }

    @Override
    public CharSequence c(int position) {
        return getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return null;
    }

    @Override
    public void destroyItem(int position, Object object) {
    }
}
