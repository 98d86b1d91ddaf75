// Stand-in for the support library's FragmentStatePagerAdapter: off-screen pages are removed and made anew.
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Nothing is saved; the library restores a recreated page's fragment state.
        Fragment fragment = getItem(position);
        fragment.setMenuVisibility(false);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(int position, Object object) {
        transaction().remove((Fragment) object);
    }
}
