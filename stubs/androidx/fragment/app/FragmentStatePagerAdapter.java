// Stand-in for androidx's FragmentStatePagerAdapter: without a page factory it makes no pages.
package androidx.fragment.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager.manager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return null;
    }

    @Override
    public void destroyItem(int position, Object object) {
    }
}
