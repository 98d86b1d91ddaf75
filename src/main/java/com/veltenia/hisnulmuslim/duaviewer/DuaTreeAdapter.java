/*
 * Binds the dua list. Group rows come from the fragment's group cursor, and child rows from a
 * per-chapter dua cursor fetched in getChildrenCursor. The fragment's mode decides which columns a
 * group row reads and how a row number is built, and each badge is tinted from catColors by a
 * category column. In search mode the group text goes through highlight, which gives every search
 * word a background span.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.TextView;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.database.DuaDatabase;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DuaTreeAdapter extends CursorTreeAdapter {
    final DuaListFragment fragment;

    /**
     * Indexed by the category value read from the cursors.
     */
    final int[] catColors;

    public DuaTreeAdapter(DuaListFragment fragment, Cursor cursor,
                          Context context) {
        super(cursor, context);
        this.fragment = fragment;
        catColors = fragment.getResources().getIntArray(R.array.catcolors);

    }

    /**
     * Works in two passes. The first wraps each match of every search word in <c> and </c>. The
     * second strips the markers and records where each marked text lies. For example,
     * "a<c>du</c>b" gives start 1 and "</c>" at 6, so end is 3, the text becomes "adub" and the
     * span [1, 3) covers "du".
     */
    private Spannable highlight(String normalString) {
        String text = normalString;

        for (String word : fragment.searchWords) {
            // Text an earlier word marked is matched whole and kept as it is, so markers never
            // nest.
            final Pattern pattern = Pattern.compile("<c>.*?</c>|" + Pattern.quote(word),
                    Pattern.CASE_INSENSITIVE);
            final Matcher matcher = pattern.matcher(text);
            final StringBuffer result = new StringBuffer();
            while (matcher.find()) {
                String group = matcher.group().startsWith("<c>") ? matcher.group()
                        : "<c>" + matcher.group() + "</c>";
                System.out.println(group);
                // quoteReplacement stops a $ or \ in the matched text from being read as a group
                // reference.
                matcher.appendReplacement(result, Matcher.quoteReplacement(group));
            }
            matcher.appendTail(result);
            text = result.toString();
        }

        List<int[]> spanList = new LinkedList<>();
        int start = 0;

        while (true) {
            start = text.indexOf("<c>", start);

            if (start == -1) {
                break;
            }

            // Subtracting 3 accounts for the "<c>" removed just before this range.
            int end = text.indexOf("</c>", start) - 3;
            if (end < 0) {
                break;
            }
            // replaceFirst removes the earliest marker, which is the one at start because earlier
            // markers are already gone.
            text = text.replaceFirst("<c>", "");
            text = text.replaceFirst("</c>", "");
            spanList.add(new int[]{start, end});
            // The next search continues from the end of this range in the stripped text.
            start = end;
        }

        Spannable highLightedText = new SpannableString(text);

        for (int[] range : spanList) {
            highLightedText.setSpan(
                    new BackgroundColorSpan(App.getThemeColor(fragment.getActivity())),
                    range[0], range[1],
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return highLightedText;
    }

    @Override
    protected void bindChildView(View view, Context context, Cursor cursor,
                                 boolean isLastChild) {

        DuaRowHolder holder = (DuaRowHolder) view.getTag();
        if (fragment.mode == 1) {
            // The number reads chapter.dua, so a group whose duaIds entry is 27 gives "27.1" for
            // its first child; getCursor() is the group cursor, and its current position is read
            // as the group number.
            holder.number.setText(fragment.duaIds[getCursor()
                    .getPosition()]
                    + "."
                    + (cursor.getPosition() + 1));
        } else {
            holder.number.setText(getCursor().getPosition() + "."
                    + (cursor.getPosition() + 1));
        }
        holder.text.setText(cursor.getString(0));
        // Child cursor columns are 0 for the dua text and 1 for the category index that picks the
        // badge color.
        holder.number.getBackground().setColorFilter(catColors[(cursor.getInt(1))],
                PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void bindGroupView(View convertView, Context context,
                                 Cursor cursor, boolean isExpanded) {
        long start = SystemClock.uptimeMillis();
        int id = cursor.getPosition();
        DuaRowHolder holder = (DuaRowHolder) convertView.getTag();
        // Group columns per mode: in 0 they are ChapNum, Cat and ChapName; in 1 and 2, name then
        // category; in 3, number, category at 2 and text at 3.
        switch(fragment.mode){
            case 0:{
                holder.number.setText(cursor.getString(0));
                holder.number.getBackground().setColorFilter(catColors[(cursor.getInt(1))],
                        PorterDuff.Mode.SRC_IN);
                holder.text.setText(cursor.getString(2));
                break;
            }
            case 1:{
                // Category mode shows the chapter id from duaIds; all-chapters mode shows the
                // position itself.
                holder.number.setText(String.valueOf(fragment.duaIds[id]));
                holder.text.setText(cursor.getString(0));
                holder.number.getBackground().setColorFilter(catColors[(cursor.getInt(1))],
                        PorterDuff.Mode.SRC_IN);
                break;
            }
            case 2:{
                holder.number.setText(String.valueOf(id));
                holder.text.setText(cursor.getString(0));
                holder.number.getBackground().setColorFilter(catColors[(cursor.getInt(1))],
                        PorterDuff.Mode.SRC_IN);
                break;
            }
            case 3:{
                holder.number.setText(cursor.getString(0));
                holder.number.getBackground().setColorFilter(catColors[(cursor.getInt(2))],
                        PorterDuff.Mode.SRC_IN);
                holder.text.setText(highlight(cursor.getString(3)));
                break;
            }
        }

        // Views are recycled, so the background is set both ways; resource 0 clears it.
        if(isExpanded){
            convertView.setBackgroundResource(R.color.primaryColorA);
        } else {
            convertView.setBackgroundResource(0);
        }

    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {

        // The chapter id is the duaIds entry in category mode and the group position in every
        // other mode.
        return (fragment.mode == 1) ? DuaDatabase.instance
                .getDuasByChapter(fragment.duaIds[groupCursor
                        .getPosition()]) : DuaDatabase.instance
                .getDuasByChapter(groupCursor.getPosition());
    }

    @Override
    protected View newChildView(Context context, Cursor cursor,
                                boolean isLastChild, ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dualist_childitem, parent, false);
        DuaRowHolder childHolder = new DuaRowHolder();
        childHolder.number = (TextView) v.findViewById(R.id.duanum);
        childHolder.text = (TextView) v.findViewById(R.id.duatextRow);
        // The tag is read back by bindChildView; newGroupView sets the same kind for
        // bindGroupView.
        v.setTag(childHolder);
        return v;
    }

    @Override
    protected View newGroupView(Context context, Cursor cursor,
                                boolean isExpanded, ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dualist_item, parent, false);
        DuaRowHolder groupHolder = new DuaRowHolder();
        groupHolder.number = (TextView) v.findViewById(R.id.duanum);
        groupHolder.text = (TextView) v.findViewById(R.id.duatextRow);
        v.setTag(groupHolder);
        return v;
    }

}
