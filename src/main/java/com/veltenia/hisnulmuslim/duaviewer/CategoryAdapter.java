/*
 * Supplies the category grid with one cell per drawable in imageIds, pairing each with the name at
 * the same index in the array passed in. getView inflates a cell only when there is no view to
 * reuse, keeps its views in a CategoryViewHolder stored as the view's tag, and on reuse rebinds
 * only when the cell's shown text differs from this position's name. The image height comes from
 * the static CategoryFragment.imageHeight.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltenia.hisnulmuslim.R;

public class CategoryAdapter extends BaseAdapter {
	final CategoryFragment fragment;
	final LayoutInflater inflater;
	/**
	 * Fixed order, so index i must match names[i] for the same category.
	 */
	private final int[] imageIds = { R.drawable.daily,
			R.drawable.zikr, R.drawable.social,
			R.drawable.hajj_fasting, R.drawable.quranic,
			R.drawable.prayer, R.drawable.feeling,
			R.drawable.iman_protection, R.drawable.illness };

	private final String[] names;

	CategoryViewHolder holder;

	public CategoryAdapter(CategoryFragment fragment,
			String[] categories) {
		this.fragment = fragment;
		inflater = fragment.getActivity()
				.getLayoutInflater();
		names = categories;
	}

	@Override
	public int getCount() {
		// The count follows the images, so names needs at least this many entries (nine) or
		// getView reads past its end.
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		long start = SystemClock.uptimeMillis();
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_row, parent,
					false);
			holder = new CategoryViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.categorytext);
			holder.image = (ImageView) convertView
					.findViewById(R.id.categoryimage);
			Log.d("catgetview " + position, "create");
			convertView.setTag(holder);
		} else {
			Log.d("catgetview " + position, "recycle ");
			holder = (CategoryViewHolder) convertView.getTag();
		}
		
		// A new row, or a recycled one that shows another category, gets this position's.
		if (!holder.text.getText().toString().equals(names[position])) {
            // An alpha of 70 out of 255 leaves the cell background about 27% opaque.
            convertView.getBackground().setAlpha(70);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image
					.getLayoutParams();
			params.height = CategoryFragment.imageHeight;
			holder.image.setImageResource(imageIds[position]);
			holder.text.setText(names[position]);
			Log.d("catgetview " + position, "setresource");
		}

		Log.d("Time catgetview " + position, SystemClock.uptimeMillis()
				- start + " ms");
		return convertView;

	}
}
