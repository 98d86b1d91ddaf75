// Stand-in for the support library's PagerAdapter, here for fragment pages: the base of the support and androidx FragmentPagerAdapter and FragmentStatePagerAdapter, run by ViewPager.
package android.support.v4.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    protected final FragmentManager manager;
    private FragmentTransaction transaction;
    private Fragment primary;

    /**
     * Unlike the library's argument-less PagerAdapter, this base holds the FragmentManager and
     * does the fragment adapters' transaction, commit and menu-visibility work; in the library,
     * setPrimaryItem and finishUpdate do nothing by default.
     */
    protected PagerAdapter(FragmentManager fragmentManager) {
        manager = fragmentManager;
    }

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(int position, Object object);

    protected FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        return transaction;
    }

    // Only the current page's fragment adds its items to the options menu.
    void setPrimaryItem(Object object) {
        if (object != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
            }
            primary = (Fragment) object;
            primary.setMenuVisibility(true);
        }
    }

    void finishUpdate() {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
