// Stand-in for the support library's SearchView: a plain android.widget.SearchView (the menu inflater uses the Context constructor).
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }
}
