// Stand-in for androidx's FragmentPagerAdapter under its obfuscated name: a() is the page count, a(int) the page title; without a page factory it makes no pages.
package h.k.a;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

public abstract class p extends PagerAdapter {

    public p(FragmentManager fragmentManager) {
        super(fragmentManager.manager);
    }

    public abstract int a();

    public CharSequence a(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return a(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return null;
    }

    @Override
    public void destroyItem(int position, Object object) {
    }
}
