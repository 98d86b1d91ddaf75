/*
 * Shows an expandable list of chapters and their duas in one of four modes taken from the "page"
 * argument: 0 bookmarks, 1 one category's chapters, 2 all chapters, 3 search results. Modes 1 and
 * 2 get their group cursor from a DuaCursorLoader. Modes 0 and 3 build it in loadList, which
 * PreparseTask runs on a background thread and which hands the cursor to the UI thread through
 * FavoritesThread or SearchThread. The adapter and the click listeners share mode, duaIds, duaList
 * and searchWords and use them to turn list positions into chapter or dua ids for openDua. A
 * FavEvent from EventBus reloads the bookmarks.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.activities.FavEvent;
import com.veltenia.hisnulmuslim.activities.MainActivity;
import com.veltenia.hisnulmuslim.activities.ViewerActivity;
import com.veltenia.hisnulmuslim.database.DuaDatabase;
import com.veltenia.hisnulmuslim.database.DuaIndex;
import com.veltenia.hisnulmuslim.providers.DuaProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DuaListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Object> {
    private ExpandableListView listView;
    DuaTreeAdapter adapter;

    /**
     * Overwritten in onCreate; a missing "page" argument reads as 0.
     */
    int mode = 2;
    /**
     * In mode 1 it holds chapter ids by group position; in mode 3 it holds the dua ids of the
     * search hits.
     */
    int[] duaIds;
    private int category;
    String searchQuery;
    String searchWords[];
    /**
     * Holds bookmark ids in mode 0 and search hit ids as strings in mode 3; it is passed to the
     * viewer.
     */
    ArrayList duaList = new ArrayList<>();

    private final ExpandableListView.OnChildClickListener childListener =
            new ChildClickListener(this);

    private final ExpandableListView.OnGroupClickListener groupListener = new GroupClickListener(
            this);
    /**
     * The string form of duaIds, filled by IdsBuilder.
     */
    String[] ids;

    // Create a new instance of this fragment for the given page number.
    public static DuaListFragment newInstance(int page) {
        DuaListFragment fragment = new DuaListFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    // Reads the page mode and category, then registers for events
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are required here; both values are read before anything else runs.
        mode = getArguments().getInt("page");
        category = getArguments().getInt("CAT");
        Log.d("DualistFrag " + mode, "on create");
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onEvent receives posted FavEvent objects.
        EventBus.getDefault().register(this);
    }

    // Creates the loader for the chapter list
    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // The loader's viewType is the mode, so mode 1 queries one category and mode 2 all
        // chapters; category 4, for example, is passed as "4".
        return new DuaCursorLoader(getActivity(), "" + category, mode, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // loadList runs in the background while the view is inflated and wired.
        PreparseTask prepper = new PreparseTask(this);
        prepper.execute();
        long start = SystemClock.uptimeMillis();
        View view = inflater.inflate(R.layout.layout_dualistview,
                container, false);
        listView = (ExpandableListView) view.findViewById(R.id.elvlist);
        listView.setOnGroupClickListener(groupListener);
        listView.setOnChildClickListener(childListener);

        if (Build.VERSION.SDK_INT < 21) {
            listView.getSelector().setColorFilter(App.getThemeColor(getActivity()),
                    PorterDuff.Mode.SRC_IN);
        }
        Log.d("Time DualistFrag " + mode, "oncreateview "
                + (SystemClock.uptimeMillis() - start) + " ms");
        return view;
    }

    // Loader finished: show the loaded chapters
    @Override
    public void onLoadFinished(Loader<Object> loader,
                  Object data) {
        // The loader's result replaces the group cursor, and the loader closes the cursor it
        // replaced.
        adapter.setGroupCursor((Cursor) data);
    }

    // Loader reset: clear the list
    @Override
    public void onLoaderReset(Loader<Object> loader) {
        adapter.setGroupCursor(null);
    }

    // Sets up the adapter and starts the loader for the category and all-chapters pages
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new DuaTreeAdapter(this, null, getContext());
        listView.setAdapter(adapter);

        // Fast scroll is on only for the long all-chapters list.
        if (mode == 2) {

            listView.setFastScrollEnabled(true);
        } else {
            listView.setFastScrollEnabled(false);
        }
        // Only modes 1 and 2 use the loader; modes 0 and 3 get their cursor from loadList.
        if (mode == 2 | mode == 1) {
            getLoaderManager().initLoader(1, null, this);
        }
    }

    /**
     * Sends the chosen dua to ViewerActivity. In modes 0 and 3 the caller passes the dua id itself
     * as group. In modes 1 and 2 group is a chapter number and child the dua's index inside it,
     * looked up in DuaIndex.chapterDuaIds.
     */
    void openDua(int group, int child) {
        int numId;

        if (mode == 0 | mode == 3) {
            numId = group;
        } else {
            numId = DuaIndex.chapterDuaIds[group][child];
        }
        Log.d("send id ", numId + " g " + group + " c " + (child + 1));
        Intent intent = new Intent(getActivity(), ViewerActivity.class);
        intent.putExtra("idnum", numId);
        intent.putExtra("page", mode);
        // The bookmark and search pages send their whole id list so the viewer can page through
        // it; the other modes send the category.
        if ((mode == 0) | (mode == 3)) {
            intent.putExtra("duaLists", duaList);
        }else{
            intent.putExtra("category", category);
        }
        if (mode == 3) {
            intent.putExtra("Search", searchQuery);
        }
        Log.d("send cat  ", "" + category);
        this.startActivity(intent);
    }

    /**
     * Runs on PreparseTask's background thread and fills the shared state for the current mode;
     * mode 2 needs nothing here.
     */
    final void loadList(){
        long start = SystemClock.uptimeMillis();

        switch (mode) {
            case 1: {
                duaIds = DuaIndex.categoryChapterIds[category];
                Log.d("Time getByCat item " + category,
                        SystemClock.uptimeMillis() - start + " ms");
                break;
            }
            case 0: {
                // Bookmarks are stored as strings and parsed into dua ids below.
                duaList = App.instance.settings.bookmarks;
                String[] COLUMNS = {"ChapNum", "Cat", "ChapName",
                        "_id"};
                // _id holds the row index i1, while the shown fields come from the dua's info row.
                MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);
                int limit = duaList.size();
                ((MainActivity) getActivity()).setCurrentRow(limit);
                for (int i1 = 0; i1 < limit; i1++) {
                    Cursor duaInfo = DuaDatabase.instance
                            .getDuaInfo(Integer.valueOf((String) duaList
                                    .get(i1)));
                    // A bookmark without an info cursor gets no row, so the cursor can have fewer
                    // rows than duaList.
                    if (duaInfo != null) {
                        duaInfo.moveToFirst();
                        matrixCursor.addRow(new Object[]{
                                duaInfo.getString(0),
                                duaInfo.getString(1),
                                duaInfo.getString(2), i1});
                        duaInfo.close();
                    }
                }
                // Hands the cursor to the UI thread, where the adapter receives it.
                new FavoritesThread(this, matrixCursor).start();
                Log.d("Time getFavs item ", SystemClock.uptimeMillis()
                        - start + " ms");
                break;
            }
            case 3: {
                searchQuery = getArguments().getString("Search");
                // Splits on runs of spaces, so "  morning  prayer " becomes ["morning", "prayer"];
                // highlight marks these words.
                searchWords = searchQuery.trim().split(" +");
             
                // searchQuery itself is the selection passed to the provider.
                Cursor cursor = getActivity().getContentResolver()
                        .query(DuaProvider.contentUri, null,
                                searchQuery, null, null);
                
                if (cursor != null) {
                    int count = cursor.getCount();
                    duaIds = new int[count];
                    for (int i = 0; i < count; i++) {
                        // The cursor starts before its first row, so the first moveToNext reaches
                        // row 0; column 1 holds the dua id.
                        cursor.moveToNext();
                        duaIds[i] = cursor.getInt(1);
                    }
                    ((MainActivity) getActivity()).loadSearchRows(
                            searchQuery, count);
                    // duaList is built from duaIds on a separate thread.
                    new Thread(new IdsBuilder(this)).start();
                }
                // The list gets the cursor once the ids are read from it.
                new SearchThread(this, cursor)
                        .start();
               
                Log.d("Time search item ", SystemClock.uptimeMillis()
                        - start + " ms");
                break;
            }
        }

        Log.d("Time preplist iterate " + mode,
                SystemClock.uptimeMillis() - start + " ms");
    }

    public void onEvent(FavEvent event) {
        
        // Only the bookmarks page depends on the bookmark list, so the other modes ignore the
        // event.
        if( mode == 0){
            Log.d("onEvent", "FavEvent " + mode);
        PreparseTask prepper = new PreparseTask(this);
        prepper.execute();
        }
    }

    // Unregisters from events when destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
