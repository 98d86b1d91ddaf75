// Stand-in for the support library's ViewPager without swiping: keeps the current page and its neighbours, shows only the current one.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    private final SparseArray<Object> items = new SparseArray<>();
    private final List<SimpleOnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        // The jump is immediate and only onPageSelected is called; the library scrolls and also
        // reports scroll offsets and state.
        if (changed) {
            for (SimpleOnPageChangeListener listener : listeners) {
                listener.onPageSelected(item);
            }
        }
    }

    public void addOnPageChangeListener(SimpleOnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void populate() {
        int first = Math.max(0, current - 1);
        int last = Math.min(adapter.getCount() - 1, current + 1);
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position < first || position > last) {
                adapter.destroyItem(position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.setPrimaryItem(items.get(current));
        adapter.finishUpdate();
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
    }

    // Page views arrive when the fragment manager runs its transactions.
    @Override
    public void onViewAdded(View child) {
        showIfCurrent(child);
    }

    private void showIfCurrent(View child) {
        // Other pages are hidden; the library keeps the neighbours visible, laid out beside the
        // current one.
        child.setVisibility(adapter.isViewFromObject(child, items.get(current)) ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every page fills the pager from 0,0; the library places each page one width further
            // along.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    public static class SimpleOnPageChangeListener {
        public void onPageSelected(int position) {
        }
    }
}
