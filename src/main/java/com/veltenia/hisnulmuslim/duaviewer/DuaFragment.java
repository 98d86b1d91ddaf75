/*
 * Shows one dua as a list of text rows, with its title, search highlighting, copy and share, a
 * bookmark and repeat toggle, and pinch-to-zoom font sizes. onCreateView reads the dua id and
 * optional search string from the arguments, fetches the title and starts a LoadTask. That task
 * fills the parallel row arrays and the share text through loadDuaData off the main thread, then
 * hands back a DuaAdapter through onItemLoaded. onActivityCreated registers on EventBus, reads
 * bookmark and font state, and installs a touch listener that feeds the pinch and tap detectors; a
 * pinch posts FontSizeChangedEvent, which onEvent answers by rebinding the rows.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ListFragment;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.activities.BookmarkChangedEvent;
import com.veltenia.hisnulmuslim.activities.FontSizeChangedEvent;
import com.veltenia.hisnulmuslim.activities.ViewerActivity;
import com.veltenia.hisnulmuslim.database.DuaDatabase;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DuaFragment extends ListFragment {

    /**
     * Parallel arrays with one entry per database row, all of length rowCount; DuaAdapter reads
     * entry i of each for position i.
     */
    String[] titles;
    String[] arabicTexts;
    String[] translations;
    String[] transliterations;
    String[] bottomTexts;
    String[] references;
    private String[] appReferences;
    int arabicFontSize;
    int translationFontSize;
    int rowCount;
    /**
     * Null when no search string was passed, in which case highlightSearchTerms returns its text
     * without spans.
     */
    String[] searchTerms;
    /**
     * Read by ZoomTouchListener for every touch that is not two-fingered.
     */
    GestureDetector gestureDetector;
    int duaId;
    private String duaTitle;
    private String shareText;
    private boolean bookmarked;
    private boolean repeating = false;

    /**
     * Built with the fragment; the detector that wraps it is made in onActivityCreated, once an
     * activity context exists.
     */
    private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleListener(this);

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Indexes 3 and 0 must match the positions of the bookmark and repeat items in the menu.
        // The tint shows the current flag, for example a dua that was already bookmarked when the
        // fragment was created.
        if (bookmarked) {
            menu.getItem(3).getIcon().setColorFilter(getContext().getColor(R.color.primaryColorDark), PorterDuff.Mode.SRC_IN);
        } else {
            menu.getItem(3).getIcon().clearColorFilter();
        }

        if (repeating) {
            menu.getItem(0).getIcon().setColorFilter(getContext().getColor(R.color.primaryColorDark), PorterDuff.Mode.SRC_IN);
        } else {
            menu.getItem(0).getIcon().clearColorFilter();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((ViewerActivity) getActivity()).toggleFabVisibility();
        Toast.makeText(getActivity(), "Clicked", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                getActivity().finish();
                return true;

            // Respond to Menu Item Clicks
            case R.id.action_copy:
                Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();
                // Below API 11 only android.text.ClipboardManager exists; later versions use
                // ClipData, with "shareaya" as the clip's label.
                if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager cmb = (android.text.ClipboardManager) App.instance.getSystemService(getActivity().CLIPBOARD_SERVICE);
                    cmb.setText(shareText);

                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) App.instance.getSystemService(getActivity().CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("shareaya", shareText);
                    clipboard.setPrimaryClip(clip);
                }

                return true;

            case R.id.action_share:

                // The order of these labels fixes the values ShareDialogListener receives: 0 for
                // the image and 1 for the text.
                final String[] shareKind = {"Image", "Text"};

                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.share_dua))
                        .setItems(shareKind, new ShareDialogListener(this))
                        .show();

                return true;
            case R.id.repeatMenu:

                ((ViewerActivity) getActivity()).toggleLooping();

                // The tint is chosen from the old flag before it flips, so it shows the new state.
                if (repeating) {
                    item.getIcon().clearColorFilter();
                } else {
                    item.getIcon().setColorFilter(getContext().getColor(R.color.primaryColorDark), PorterDuff.Mode.SRC_IN);
                }

                repeating = !repeating;

                return true;

            case R.id.action_favourite:
                // bookmarks holds dua ids as strings, and the whole list is saved under "bookmark"
                // in its toString form, for example "[3, 17]".
                SharedPreferences countPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                if (bookmarked) {
                    int index = App.instance.settings.bookmarks.indexOf(String.valueOf(duaId));
                    // index is an int, so this removes by position rather than by value.
                    App.instance.settings.bookmarks.remove(index);
                    countPrefs.edit().putString("bookmark", App.instance.settings.bookmarks.toString()).apply();
                    item.getIcon().clearColorFilter();
                    Toast.makeText(getActivity(), getString(R.string.duaremoved), Toast.LENGTH_SHORT).show();
                } else {
                    App.instance.settings.bookmarks.add(String.valueOf(duaId));
                    countPrefs.edit().putString("bookmark", App.instance.settings.bookmarks.toString()).apply();
                    item.getIcon().setColorFilter(getContext().getColor(R.color.primaryColorDark), PorterDuff.Mode.SRC_IN);
                    Toast.makeText(getActivity(), getString(R.string.duasaved), Toast.LENGTH_SHORT).show();
                }

                bookmarked = !bookmarked;

                Log.d("bookmark2 " + duaId, App.instance.settings.bookmarks.size() + "  " + App.instance.settings.bookmarks.toString());

                // Telling BackupManager that the preferences changed lets the system schedule a
                // backup; the event lets other screens refresh their bookmark lists.
                BackupManager.dataChanged(App.packageName);

                EventBus.getDefault().post(new BookmarkChangedEvent());

                return true;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        long startTime = SystemClock.uptimeMillis();

        // Registered here and unregistered in onDestroy, so onEvent receives font changes for as
        // long as the fragment lives.
        EventBus.getDefault().register(this);

        // The bookmark flag is the membership of this dua's id, as a string, in the saved list.
        bookmarked = App.instance.settings.bookmarks.contains(String.valueOf(duaId));
        Log.d("Favourite " + duaId, bookmarked + "");

        setHasOptionsMenu(true);

        arabicFontSize = App.instance.settings.arabicFontSize;
        translationFontSize = App.instance.settings.translationFontSize;

        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getActivity(), scaleListener);
        // gestureDetector is set before the touch listener is installed, so the first touch
        // already finds it.
        gestureDetector = new GestureDetector(getActivity(), new SingleTapListener(this));

        getListView().setOnTouchListener(new ZoomTouchListener(this, scaleGestureDetector));

        //Set Bottom Padding
        getListView().setPadding(0, 0, 0, 150);
        // The 150 is in pixels; with clipToPadding off, rows scroll through the padding instead of
        // being cut at its edge, so the last row can be scrolled up clear of the bottom.
        getListView().setClipToPadding(false);

        Log.d("Time sdf onactcreate", SystemClock.uptimeMillis() - startTime + " ms");
    }

    private static String stripUnderlineTags(String data) {
        // The regex alternation removes every opening and closing marker, so copied and shared
        // text carries no tags.
        return data.replaceAll("(<u>|</u>)", "");
    }

    /**
     * Turns <u>…</u> markers into UnderlineSpans over the text with the markers removed. Trace
     * with "a<u>bc</u>d": begin is 1, "</u>" is at 6, minus 3 for the opening tag about to be
     * removed gives end 3. Removing both tags gives "abcd", and the span [1,3) covers "bc".
     */
    static Spannable underlineHighlights(String data) {

        int begin = 0;
        int end;
        List<int[]> tagpairgroup = new LinkedList<>();
        //Switches to Spannable and Replaces with SpannableString
        while ((begin = data.indexOf("<u>", begin)) != -1) {

            // Extract plain text

            end = data.indexOf("</u>", begin) - 3;
            if (end == -1) break;

            data = data.replaceFirst("<u>", "");
            data = data.replaceFirst("</u>", "");

            tagpairgroup.add(new int[]{begin, end});
            begin = begin + 3;
        }

        // Spans are set only after every tag is gone, because the offsets were computed against
        // the final text.
        Spannable tagositedString = new SpannableString(data);
        for (int[] tagpair : tagpairgroup) {
            tagositedString.setSpan(new UnderlineSpan(), tagpair[0], tagpair[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return tagositedString;
    }

    void shareText(Activity act) {
        // Sends the plain share text built in loadDuaData through the system chooser.
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hisnul Muslim");
        i.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        i.setType("text/*");
        act.startActivity(Intent.createChooser(i, act.getString(R.string.share_dua)));
    }

    void shareScreenshot(Activity act) {
        // Captures the activity's whole content view, not only the list, and shares the saved
        // file; the read grant lets the receiving app open the Uri.
        View table = act.findViewById(android.R.id.content);

        File screenshotFile = ScreenshotUtil.saveBitmap(ScreenshotUtil.takeScreenshot(table), "scr.png");
        Uri uri = Uri.fromFile(new File(screenshotFile.getAbsolutePath()));
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hisnul Muslim");
        i.putExtra(Intent.EXTRA_STREAM, uri);
        i.setType("image/*");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        act.startActivity(Intent.createChooser(i, act.getString(R.string.share_dua)));
    }

    /**
     * The "idnum" key set here, and "Search" in newSearchInstance, are the keys onCreateView reads
     * back.
     */
    public static DuaFragment newInstance(int p) {
        DuaFragment f = new DuaFragment();

        // Supply p input as an argument.
        Bundle args = new Bundle();
        Log.d("Fragment GetItem ", "Viewer activity position " + p);
        args.putInt("idnum", p);
        f.setArguments(args);

        return f;
    }

    public static Fragment newSearchInstance(int p, String s) {
        DuaFragment f = new DuaFragment();

        // Supply p input as an argument.
        Bundle args = new Bundle();
        Log.d("Fragment GetItem ", "Viewer activity position " + p);
        args.putInt("idnum", p);
        args.putString("Search", s);
        f.setArguments(args);

        return f;
    }

    //Highlight Searched Expressions
    Spannable highlightSearchTerms(String data) {

        // Works in two passes: each term first wraps its matches in <c>…</c> markers, then the
        // markers are removed and turned into background-colour spans.
        int begin = 0;
        int end;
        if (this.searchTerms != null) {
            for (String term : this.searchTerms) {
                // Search terms are matched literally, not as regular expressions. Text an earlier
                // term marked is matched whole and kept as it is, so markers never nest.
                Pattern p = Pattern.compile("<c>.*?</c>|" + Pattern.quote(term), Pattern.CASE_INSENSITIVE);
                // CASE_INSENSITIVE alone folds only US-ASCII letters, so other scripts match only
                // in the exact case.
                Matcher match = p.matcher(data);

                StringBuffer sb = new StringBuffer();

                while (match.find()) {
                    // A match that starts with <c> is a region an earlier term already marked, and
                    // it is put back unchanged.
                    String newterm = match.group().startsWith("<c>") ? match.group() : "<c>" + match.group() + "</c>";
                    System.out.println(newterm);

                    // quoteReplacement is needed because matched text may contain $ or \, which
                    // appendReplacement would otherwise read as group references.
                    match.appendReplacement(sb, Matcher.quoteReplacement(newterm));
                }

                match.appendTail(sb);
                data = sb.toString();
            }

            // Trace with "<c>Allah</c> is great": begin is 0, "</c>" is at 8, minus 3 gives end 5.
            // After both markers are removed the text is "Allah is great" and the span [0,5)
            // covers "Allah".
            List<int[]> tagpairgroup = new LinkedList<>();
            //Switches to Spannable and Replaces with SpannableString
            while ((begin = data.indexOf("<c>", begin)) != -1) {

                // Extract plain text

                end = data.indexOf("</c>", begin) - 3;
                // An opening marker with no closing one after it gives a negative end, and the
                // loop stops there.
                if (end < 0) break;

                data = data.replaceFirst("<c>", "");
                data = data.replaceFirst("</c>", "");

                tagpairgroup.add(new int[]{begin, end});
                // The next marker can follow right after this match, however short.
                begin = end;
            }

            Spannable tagositedString = new SpannableString(data);
            for (int[] tagpair : tagpairgroup) {
                tagositedString.setSpan(new BackgroundColorSpan(App.getHighlightColor(getActivity())), tagpair[0], tagpair[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return tagositedString;

        }

        // With no search terms the text is only wrapped, so callers always get a Spannable.
        Spannable tagositedString = new SpannableString(data);
        return tagositedString;
    }

    final void loadDuaData() {
        long startTime = SystemClock.uptimeMillis();
        // Runs on LoadTask's worker thread, before the adapter that reads these arrays exists.
        Cursor list = DuaDatabase.instance.getDuaDetails(duaId);

        // A null cursor leaves the arrays null and rowCount at its default of 0, so the adapter
        // shows no rows.
        if (list != null) {
            rowCount = list.getCount();
            Log.d("Time getAllDets item " + duaId, "rows " + rowCount + " t " + (SystemClock.uptimeMillis() - startTime) + " ms");
            titles = new String[rowCount];
            arabicTexts = new String[rowCount];
            translations = new String[rowCount];
            transliterations = new String[rowCount];
            bottomTexts = new String[rowCount];
            references = new String[rowCount];
            appReferences = new String[rowCount];

            // duaTitle must already be set; onCreateView fetches it before it starts the LoadTask.
            StringBuilder textToShare = new StringBuilder().append(getString(R.string.Dua)).append(duaTitle).append("\n\n");

            for (int i = 0; i < rowCount; i++) {
                // A new cursor sits before the first row, so it is advanced before each read.
                list.moveToNext();
                // Columns 0 to 6 are read in this fixed order: title, Arabic, translation,
                // transliteration, bottom text, reference, app reference.
                titles[i] = list.getString(0);
                arabicTexts[i] = list.getString(1);
                translations[i] = list.getString(2);
                transliterations[i] = list.getString(3);

                bottomTexts[i] = list.getString(4);
                references[i] = list.getString(5);
                Log.d("reference", references[i]);
                appReferences[i] = list.getString(6);
                Log.d("app_reference", appReferences[i]);

                // Rows after the first are set apart from the reference before them.
                if (i > 0)
                    textToShare.append("\n\n");
                // Each row adds its title, Arabic, translation, transliteration without underline
                // tags and reference, separated by blank lines. Bottom texts and app references
                // are not included in the shared text.
                textToShare.append(titles[i]).append("\n\n")
                        .append(arabicTexts[i]).append("\n\n")
                        .append(translations[i]).append("\n\n")
                        .append(stripUnderlineTags(transliterations[i])).append("\n\n")
                        .append(references[i]);
            }

            list.close();
            // The app line is added once, after every row.
            shareText = textToShare.append("\n\n").append("Get Dua & Zikr (Hisnul Muslim) App: ").append(getString(R.string.playstore_shorten)).toString();
        }
        Log.d("Time sdf preplist itr " + duaId, (SystemClock.uptimeMillis() - startTime) + " ms");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long startTime = SystemClock.uptimeMillis();

        // Inflate the layout containing a title and body text.
        final View v = inflater.inflate(R.layout.layout_singledualistview, container, false);

        // Get input specified to this fragment via arguments.
        Bundle args = getArguments();
        // Arguments must be present, which they are when the fragment is made through newInstance
        // or newSearchInstance.
        duaId = args.getInt("idnum");
        String searchTerm = args.getString("Search");
        if (searchTerm != null) {
            // The search string is split on runs of spaces. Each piece is highlighted on its own.
            this.searchTerms = searchTerm.trim().split(" +");
        }

        // Fetched on the calling thread before the task starts, because loadDuaData puts the title
        // into the share text.
        duaTitle = DuaDatabase.instance.getDuaTitle(duaId);
        // The list stays empty until the task delivers its adapter through onItemLoaded.
        new LoadTask(this).execute(new ViewHolder[0]);

        // Set the title text.
        TextView textView = (TextView) v.findViewById(R.id.dua_title);
        // searchTerms is set above, before this call, so the title is highlighted as well.
        textView.setText(highlightSearchTerms(duaTitle));

        Log.d("dua id",duaId + "" );

        Log.d("Time sdf ", "oncreateview " + (SystemClock.uptimeMillis() - startTime) + " ms");

        return v;
    }

    /**
     * EventBus calls onEvent methods on the posting thread. This one copies the new sizes from
     * settings, and invalidateViews then makes getView rebind every visible row with them.
     */
    public void onEvent(FontSizeChangedEvent e) {
        Log.d("onEvent", "UpdateUI");

        arabicFontSize = App.instance.settings.arabicFontSize;
        translationFontSize = App.instance.settings.translationFontSize;

        // Below API 18 the app's fonts are also refreshed through App.refreshFonts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            App.instance.refreshFonts();
        }
        getListView().invalidateViews();


    }

    /**
     * LoadTask hands over the adapter once the rows are loaded.
     */
    void onItemLoaded(DuaAdapter adapter) {
        // Runs from a Handler post made in onPostExecute, so the adapter is set on the main
        // thread.
        setListAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onActivityCreated, so the bus stops calling this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
