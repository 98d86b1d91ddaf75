// Stand-in for the obfuscated support library's FragmentStatePagerAdapter: off-screen pages are removed and made anew.
package android.support.v4.b;

import android.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class az extends PagerAdapter {

    public az(ak fragmentManager) {
        super(fragmentManager);
    }

    public abstract y a(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        y fragment = a(position);
        fragment.setMenuVisibility(false);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(int position, Object object) {
        transaction().remove((Fragment) object);
    }
}
