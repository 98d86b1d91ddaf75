// Stand-in for AppCompat's SearchView: the support SearchView stand-in (a plain android.widget.SearchView).
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.support.v7.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }
}
