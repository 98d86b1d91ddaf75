package com.veltenia.hisnulmuslim.duaviewer;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.b.bm;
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

public class DuaListFragment extends android.support.v4.b.y implements bm {
    private ExpandableListView listView;
    DuaTreeAdapter adapter;

    int mode = 2;
    int[] duaIds;
    private int category;
    String searchQuery;
    String searchWords[];
    ArrayList duaList = new ArrayList<>();

    private final ExpandableListView.OnChildClickListener childListener =
            new ChildClickListener(this);

    private final ExpandableListView.OnGroupClickListener groupListener = new GroupClickListener(
            this);
    String[] ids;

    // Create a new instance of this fragment for the given page number.
    public static DuaListFragment newInstance(int page) {
        DuaListFragment fragment = new DuaListFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.g(args);
        return fragment;
    }

    // Reads the page mode and category, then registers for events
    @Override
    public void a(Bundle savedInstanceState) {
        mode = g().getInt("page");
        category = g().getInt("CAT");
        Log.d("DualistFrag " + mode, "on create");
        super.a(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    // Creates the loader for the chapter list
    @Override
    public android.support.v4.c.n a(int id, Bundle args) {
        return new DuaCursorLoader(i(), "" + category, mode, null);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        PreparseTask prepper = new PreparseTask(this);
        prepper.execute();
        long start = SystemClock.uptimeMillis();
        View view = inflater.inflate(R.layout.layout_dualistview,
                container, false);
        listView = (ExpandableListView) view.findViewById(R.id.elvlist);
        listView.setOnGroupClickListener(groupListener);
        listView.setOnChildClickListener(childListener);

        if (Build.VERSION.SDK_INT < 21) {
            listView.getSelector().setColorFilter(App.getThemeColor(i()),
                    PorterDuff.Mode.SRC_IN);
        }
        Log.d("Time DualistFrag " + mode, "oncreateview "
                + (SystemClock.uptimeMillis() - start) + " ms");
        return view;
    }

    // Loader finished: show the loaded chapters
    @Override
    public void a(android.support.v4.c.n loader,
                  Object data) {
        adapter.setGroupCursor((Cursor) data);
    }

    // Loader reset: clear the list
    @Override
    public void a(android.support.v4.c.n loader) {
        adapter.setGroupCursor(null);
    }

    // Sets up the adapter and starts the loader for the category and all-chapters pages
    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        adapter = new DuaTreeAdapter(this, null, h());
        listView.setAdapter(adapter);

        if (mode == 2) {

            listView.setFastScrollEnabled(true);
        } else {
            listView.setFastScrollEnabled(false);
        }
        if (mode == 2 | mode == 1) {
            o().a(1, null, this);
        }
    }

    void openDua(int group, int child) {
        int numId;

        if (mode == 0 | mode == 3) {
            numId = group;
        } else {
            numId = DuaIndex.chapterDuaIds[group][child];
        }
        Log.d("send id ", numId + " g " + group + " c " + (child + 1));
        Intent intent = new Intent(i(), ViewerActivity.class);
        intent.putExtra("idnum", numId);
        intent.putExtra("page", mode);
        if ((mode == 0) | (mode == 3)) {
            intent.putExtra("duaLists", duaList);
        }else{
            intent.putExtra("category", category);
        }
        if (mode == 3) {
            intent.putExtra("Search", searchQuery);
        }
        Log.d("send cat  ", "" + category);
        this.a(intent);
    }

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
                duaList = App.instance.settings.bookmarks;
                String[] COLUMNS = {"ChapNum", "Cat", "ChapName",
                        "_id"};
                MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);
                int limit = duaList.size();
                ((MainActivity) i()).setCurrentRow(limit);
                for (int i1 = 0; i1 < limit; i1++) {
                    Cursor duaInfo = DuaDatabase.instance
                            .getDuaInfo(Integer.valueOf((String) duaList
                                    .get(i1)));
                    if (duaInfo != null) {
                        duaInfo.moveToFirst();
                        matrixCursor.addRow(new Object[]{
                                duaInfo.getString(0),
                                duaInfo.getString(1),
                                duaInfo.getString(2), i1});
                        duaInfo.close();
                    }
                }
                new FavoritesThread(this, matrixCursor).start();
                Log.d("Time getFavs item ", SystemClock.uptimeMillis()
                        - start + " ms");
                break;
            }
            case 3: {
                searchQuery = g().getString("Search");
                searchWords = searchQuery.trim().split(" +");
             
                Cursor cursor = i().getContentResolver()
                        .query(DuaProvider.contentUri, null,
                                searchQuery, null, null);
                
                if (cursor != null) {
                    int count = cursor.getCount();
                    duaIds = new int[count];
                    for (int i = 0; i < count; i++) {
                        cursor.moveToNext();
                        duaIds[i] = cursor.getInt(1);
                    }
                    ((MainActivity) i()).loadSearchRows(
                            searchQuery, count);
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
        
        if( mode == 0){
            Log.d("onEvent", "FavEvent " + mode);
        PreparseTask prepper = new PreparseTask(this);
        prepper.execute();
        }
    }

    // Unregisters from events when destroyed
    @Override
    public void s() {
        super.s();
        EventBus.getDefault().unregister(this);
    }
}
