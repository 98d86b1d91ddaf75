// Stand-in for the support library's FragmentPagerAdapter: pages stay in the fragment manager, off-screen ones are detached.
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Tagged by position; the library uses getItemId(position), which defaults to the
        // position.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            transaction().add(container.getId(), fragment, tag);
        }
        fragment.setMenuVisibility(false);
        return fragment;
    }

    @Override
    public void destroyItem(int position, Object object) {
        transaction().detach((Fragment) object);
    }
}
