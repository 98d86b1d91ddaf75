/*
 * Robolectric tests of the main screen's browsing and search, driven through its real views.
 * Categories open from the grid into expandable chapter lists, and the tabs switch between
 * favourites, home and all duas. Search runs through ACTION_SEARCH intents and the
 * recent-suggestion providers, and the database search and bookmark list are also called directly.
 * Helpers find the visible list, read a row's text and tap rows by adapter position. Each tap is
 * checked through the viewer intent it starts, by its idnum, page and list extras.
 */
package com.veltenia.hisnulmuslim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltenia.hisnulmuslim.activities.BookmarkChangedEvent;
import com.veltenia.hisnulmuslim.activities.MainActivity;
import com.veltenia.hisnulmuslim.activities.ViewerActivity;
import com.veltenia.hisnulmuslim.database.DuaDatabase;
import com.veltenia.hisnulmuslim.settings.SettingsActivity;
import com.veltenia.hisnulmuslim.utils.providers.SearchSuggestionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browse and search: categories, all duas, favourites and search on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can send new intents to the running activity and drive it through lifecycle
     * changes.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Settle.settle();
        return controller.get();
    }

    /**
     * The header shows the back string followed by the current title while a sublist is open.
     */
    private static TextView header(Activity activity) {
        return activity.findViewById(R.id.txtcatheader);
    }

    /**
     * Tab children are clicked by index: 0 is favourites, 1 is home and 2 is all duas, as the
     * pager positions asserted below show.
     */
    private static void tab(Activity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(position).performClick();
        Settle.settle();
    }

    // The list on the visible page of the pager, or in the home page's frame.
    private static ExpandableListView list(Activity activity, int id) {
        // The pager keeps neighbouring pages as children, so the list is taken from the first
        // child that is visible; null if no child is visible.
        ViewGroup parent = activity.findViewById(id);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                return parent.getChildAt(i).findViewById(R.id.elvlist);
            }
        }
        return null;
    }

    private static CharSequence row(ExpandableListView list, int position) {
        // getChildAt counts from the first row on screen, so the position is shifted by
        // getFirstVisiblePosition; only rows on screen can be read.
        View view = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) view.findViewById(R.id.duatextRow)).getText();
    }

    private static void tap(ExpandableListView list, int position) {
        // Passes the row's view, position and adapter id, as a real click would.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        Settle.settle();
    }

    // The viewer intent the list started (the menu's permission request comes in between).
    private static Intent opened(Activity activity) {
        // Started intents without a component are skipped, so only an explicit intent is checked
        // against the viewer class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ViewerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private List<String> suggestions(String authority) {
        // Queries the provider's suggestion path with "dua" as the selection argument and collects
        // each row's SUGGEST_COLUMN_QUERY value.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + authority + "/"
                + SearchManager.SUGGEST_URI_PATH_QUERY), null, " ?", new String[]{"dua"}, null);
        List<String> queries = new ArrayList<>();
        while (cursor.moveToNext()) {
            queries.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
        }
        cursor.close();
        return queries;
    }

    @Test
    public void categoryListsItsChaptersExpandsAndOpens() {
        MainActivity activity = launch();
        GridView grid = activity.findViewById(R.id.duagridView);
        // A recycled row shows the category of its new position.
        View recycled = grid.getAdapter().getView(4, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(((TextView) grid.getChildAt(4).findViewById(R.id.categorytext)).getText().toString(),
                ((TextView) recycled.findViewById(R.id.categorytext)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Settle.settle();
        assertEquals(context.getString(R.string.back) + "Daily", header(activity).getText().toString());
        ExpandableListView list = list(activity, R.id.frame);
        // The Daily category lists 15 collapsed chapter rows, and row 1 is chapter 9.
        assertEquals(15, list.getCount());
        assertEquals("Chapter 9: Daily", row(list, 1).toString());
        // Expanding chapter 9 at position 1 puts its duas 23, 24 and 25 at positions 2 to 4.
        tap(list, 1);
        assertEquals(Arrays.asList("Dua 23", "Dua 24", "Dua 25"),
                Arrays.asList(row(list, 2).toString(), row(list, 3).toString(), row(list, 4).toString()));
        // Position 3 is the second child, dua 24. Page 1 marks the home page and category 1 marks
        // Daily.
        tap(list, 3);
        Intent intent = opened(activity);
        assertEquals(24, intent.getIntExtra("idnum", -1));
        assertEquals(1, intent.getIntExtra("page", -1));
        assertEquals(1, intent.getIntExtra("category", -1));
        // Row 0 is a group row, yet it opens dua 0 directly.
        tap(list, 0);
        assertEquals(0, opened(activity).getIntExtra("idnum", -1));

        // Tapping the header goes back to the grid, and the header shows one of the CatHeader
        // strings again.
        header(activity).performClick();
        Settle.settle();
        assertTrue(Arrays.asList(context.getResources().getStringArray(R.array.CatHeader))
                .contains(header(activity).getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.duagridView).getVisibility());
    }

    @Test
    public void allTabListsEveryChapterExpandsAndOpens() {
        MainActivity activity = launch();
        tab(activity, 2);
        ExpandableListView list = list(activity, R.id.pager);
        // The all-duas tab starts with 130 collapsed chapters.
        assertEquals(130, list.getCount());
        // Back on the screen, the loader hands over the chapters it holds, without a new load.
        Cursor chapters = ((CursorTreeAdapter) list.getExpandableListAdapter()).getCursor();
        // A full stop and restart must keep the same open cursor in the adapter.
        controller.pause().stop().restart().start().resume();
        Settle.settle();
        assertSame(chapters, ((CursorTreeAdapter) list.getExpandableListAdapter()).getCursor());
        assertFalse(chapters.isClosed());
        tap(list, 3);
        // Expanding the chapter at position 3 adds 4 duas (130 + 4 = 134). Its children fill
        // positions 4 to 7, so position 5 holds its second dua, dua 7.
        assertEquals(134, list.getCount());
        assertEquals("Dua 7", row(list, 5).toString());
        tap(list, 5);
        Intent intent = opened(activity);
        assertEquals(7, intent.getIntExtra("idnum", -1));
        assertEquals(2, intent.getIntExtra("page", -1));
    }

    @Test
    public void favouritesTabShowsDialogWhenEmptyThenListsBookmarks() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.pager);
        tab(activity, 0);
        // With no bookmarks, the favourites tab shows the nofavopps dialog. After 800 ms the
        // dialog is gone and the pager is back on home.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.nofavopps), shadowOf(dialog).getTitle());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(dialog.isShowing());
        assertEquals(1, pager.getCurrentItem());

        // A bookmark made in the viewer: saved, then the event.
        App.instance.settings.bookmarks.add("7");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("bookmark", App.instance.settings.bookmarks.toString()).commit();
        EventBus.getDefault().post(new BookmarkChangedEvent());
        Settle.settle();
        // Now the tab stays on favourites and no new dialog appears; the latest dialog is still
        // the first one.
        tab(activity, 0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        ExpandableListView list = list(activity, R.id.pager);
        assertEquals(1, list.getCount());
        assertEquals("Dua 7", row(list, 0).toString());
        tap(list, 0);
        Intent intent = opened(activity);
        assertEquals(7, intent.getIntExtra("idnum", -1));
        assertEquals(0, intent.getIntExtra("page", -1));
        // Favourites open on page 0 and pass the bookmark ids as the list to page through.
        assertEquals(Arrays.asList("7"), intent.getStringArrayListExtra("duaLists"));
    }

    @Test
    public void searchIntentSavesQueryListsHighlightedMatchesAndOpens() {
        MainActivity activity = launch();
        tab(activity, 2);
        // The query has two spaces. The header and the saved suggestion both show a single space,
        // so runs of whitespace are collapsed before use.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Dua  33"));
        Settle.settle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // The header quotes the result count and the query.
        assertEquals(context.getString(R.string.back) + "'11' search results found for 'Dua 33'",
                header(activity).getText().toString());
        assertEquals(Arrays.asList("Dua 33"),
                suggestions("com.veltenia.hisnulmuslim.providers.SearchSuggestionProvider"));

        ExpandableListView list = list(activity, R.id.frame);
        assertEquals(11, list.getCount());
        // Row 1 follows the search order 33, 133, and so on.
        Spanned text = (Spanned) row(list, 1);
        assertEquals("Dua 133", text.toString());
        List<String> marked = new ArrayList<>();
        // Each query word is highlighted on its own: in "Dua 133" the spans cover "Dua" and the
        // "33" inside "133".
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
            marked.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        assertEquals(Arrays.asList("Dua", "33"), marked);
        tap(list, 1);
        Intent intent = opened(activity);
        assertEquals(133, intent.getIntExtra("idnum", -1));
        // Search results open on page 3 with the query and all 11 result ids.
        assertEquals(3, intent.getIntExtra("page", -1));
        assertEquals("Dua 33", intent.getStringExtra("Search"));
        assertEquals(11, intent.getStringArrayListExtra("duaLists").size());

        // A bracket is matched as itself: the Daily duas' translations end "... sleep)."
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "sleep)"));
        Settle.settle();
        list = list(activity, R.id.frame);
        // The 39 results match the tag search for "sleep" below, and dua 0 comes first.
        assertEquals(39, list.getCount());
        assertEquals("Dua 0", row(list, 0).toString());
    }

    @Test
    public void suggestionProvidersKeepQueriesUntilSettingsClearsThem() {
        // Saves a query under the provider's own authority so the clear action below must remove
        // it.
        new SearchRecentSuggestions(context, SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE)
                .saveRecentQuery("dua for rain", null);
        Settle.settle();
        assertEquals(Arrays.asList("dua for rain"), suggestions(SearchSuggestionProvider.AUTHORITY));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView preferences = settings.findViewById(android.R.id.list);
        // Preferences are found by key and not by position, then clicked. Clearing must empty both
        // suggestion authorities.
        for (int i = 0; i < preferences.getCount(); i++) {
            if ("pref_clear".equals(((Preference) preferences.getItemAtPosition(i)).getKey())) {
                preferences.performItemClick(null, i, i);
            }
        }
        Settle.settle();
        assertEquals(context.getString(R.string.searchistoryremoved),
                ShadowToast.getTextOfLatestToast());
        assertTrue(suggestions(SearchSuggestionProvider.AUTHORITY).isEmpty());
        assertTrue(suggestions("com.veltenia.hisnulmuslim.providers.SearchSuggestionProvider").isEmpty());
    }

    private static List<Integer> search(String query) {
        Cursor cursor = DuaDatabase.instance.search(query);
        List<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Column 1 of the search cursor holds the dua id.
            ids.add(cursor.getInt(1));
        }
        cursor.close();
        return ids;
    }

    @Test
    public void searchMatchesChapterNamesTagsDuaNamesIdsAndTexts() {
        DuaDatabase.instance.open(context);
        // Tags of the Daily chapters (0, 9, ...): every dua of those chapters.
        List<Integer> tags = search("sleep");
        // Every dua of the chapters tagged sleep, including 0, 23, 24 and 25, makes 39 results.
        assertEquals(39, tags.size());
        assertTrue(tags.containsAll(Arrays.asList(0, 23, 24, 25)));
        // A chapter number yields that chapter's duas. "Dua 33" also yields every id whose name
        // contains 33. A dotted number like 116.1 finds the single dua 300.
        assertEquals(Arrays.asList(326, 327), search("chapter 126"));
        assertEquals(Arrays.asList(33, 133, 233, 330, 331, 332, 333, 334, 335, 336, 337), search("Dua 33"));
        assertEquals(Arrays.asList(300), search("116.1"));
        // The bottom text of the even duas only.
        List<Integer> texts = search("three times");
        assertEquals(169, texts.size());
        assertEquals(0, texts.get(1) % 2);
        // A query holding an apostrophe returns no rows rather than failing.
        assertTrue(search("o'clock").isEmpty());
    }

    @Test
    public void favouritesLoadFromTheBookmarkPreferenceAndListInOrder() {
        // The preference stores the list's toString form. refresh() reads it back in the same
        // order, as strings.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bookmark", "[300, 7]").commit();
        App.session.refresh();
        assertEquals(Arrays.asList("300", "7"), App.instance.settings.bookmarks);
        assertEquals("[300, 7]", App.instance.settings.bookmarks.toString());
        DuaDatabase.instance.open(context);
        Cursor chapters = DuaDatabase.instance.getChapterList();
        assertTrue(chapters.moveToFirst());
        // The first bookmark row is dua 300: column 0 is its dotted number and column 2 its name.
        assertEquals(Arrays.asList("116.1", "9", "Dua 300", "0"), Arrays.asList(chapters.getString(0),
                chapters.getString(1), chapters.getString(2), chapters.getString(3)));
        assertTrue(chapters.moveToNext());
        assertEquals("Dua 7", chapters.getString(2));

        // Without the preference the bookmark list is empty, and so is the favourites cursor.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("bookmark").commit();
        App.session.refresh();
        assertTrue(App.instance.settings.bookmarks.isEmpty());
        assertEquals(0, DuaDatabase.instance.getChapterList().getCount());
    }

    @Test
    public void backRestoresTheHeaderOfTheScreenBelow() {
        MainActivity activity = launch();
        // The home header at start, before any category is opened.
        String random = header(activity).getText().toString();
        GridView grid = activity.findViewById(R.id.duagridView);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Dua 33"));
        Settle.settle();
        activity.onBackPressed();
        Settle.settle();
        // Going back from the search restores the Zikr category header that was below it. A second
        // back restores the starting header.
        assertEquals(context.getString(R.string.back) + "Zikr", header(activity).getText().toString());
        activity.onBackPressed();
        Settle.settle();
        assertEquals(random, header(activity).getText().toString());

        // Back on another tab only returns to the home tab.
        tab(activity, 2);
        activity.onBackPressed();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(activity.isFinishing());
    }
}
