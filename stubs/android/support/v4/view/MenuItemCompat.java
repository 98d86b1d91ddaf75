// Stand-in for the support library's MenuItemCompat: hands on to android.view.MenuItem.
package android.support.v4.view;

import android.view.MenuItem;

public class MenuItemCompat {
    public static android.view.View getActionView(MenuItem item) {
        return item.getActionView();
    }
}
