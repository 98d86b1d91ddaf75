/*
 * Main screen: a tabbed ViewPager of dua lists under a toolbar, with a header TextView that shows
 * a random saying, a category title or a search summary. The header's height and weight switch
 * between filling spare space and wrapping its text, and its click listener switches between none
 * and back navigation. Search queries arrive through onNewIntent, are saved as recent suggestions
 * and open a DuaListFragment in the frame container on the back stack. onBackPressed first returns
 * to page 1, then sets the header to match the back stack depth before popping.
 */
package com.veltenia.hisnulmuslim.activities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.AppHelper;
import com.veltenia.hisnulmuslim.R;
import com.veltenia.hisnulmuslim.duaviewer.DuaListFragment;
import com.veltenia.hisnulmuslim.providers.SearchSuggestionProvider;
import com.veltenia.hisnulmuslim.utils.firebase.PushNotificationReceiver;

import java.util.Random;

public class MainActivity extends BaseActivity {
    private String[] headers;
    private int headerIndex;

    boolean isTablet;
    int currentRow;
    private String currentCategory;
    /**
     * Field initializers run before onCreate, so this listener holds the activity from
     * construction on.
     */
    private final View.OnClickListener headerClickListener = new HeaderShareListener(this);


    /**
     * ACTION_SEARCH and ACTION_VIEW are handled the same way. Each pair of spaces in the query
     * becomes one space in a single pass, so three spaces become two.
     */
    private void handleIntent(Intent intent) {
        String query;
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction())) {
            pager.setCurrentItem(1);
            query = intent.getStringExtra(SearchManager.QUERY).replace("  ", " ");
            //Save as Recent Search Query Suggestion
            SearchRecentSuggestions m_suggestions = new SearchRecentSuggestions(this, SearchSuggestionProvider.authority, 1);
            m_suggestions.saveRecentQuery(query, null);
            Log.d("MainAct handleint", " working");
            showSearchResults(query);
        }

    }


    private void showSearchResults(String query) {
        final DuaListFragment fragment = new DuaListFragment();
        Bundle arguments = new Bundle();
        // Page 3 marks a search list, and ViewerActivity reads the Search key only when page is 3.
        arguments.putInt("page", 3);
        arguments.putString("Search", query);
        fragment.setArguments(arguments);
        // replace with addToBackStack lets back restore the previous fragment. onBackPressed reads
        // the stack count to pick the header.
        getFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment, "SEARCH").addToBackStack(null).commit();
    }


    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new PageChangeListener(this);
    private final View.OnClickListener backClickListener=new BackClickListener(this);
    /**
     * Height 0 with weight 1 makes the header take the leftover space in its LinearLayout.
     * headerIndex is set once in onCreate, so the same saying returns each time this runs.
     */
    private void showRandomHeader() {
        headerParams.height = 0;
        headerParams.weight = 1.0f;
        header.setText(headers[headerIndex]);
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.catview_header_textsizeDua));
        // With no listener, tapping the random header does nothing.
        header.setOnClickListener(null);
    }

    /**
     * Uses searchItem, so this must run after the menu is inflated.
     */
    private void setupSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        ComponentName cn = getComponentName();
        SearchableInfo info = searchManager.getSearchableInfo(cn);
        searchView.setSearchableInfo(info);
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
    }

    /**
     * The dialog is handed to TabSwitchDismisser, which runs 800 ms later through a Handler on
     * this thread.
     */
    final void showNoFavoritesDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.nofavopps))
                .setMessage(this.getString(R.string.nofavmessage))
                .show();
        Handler handler = new Handler();
        Runnable tabSwitchRunner = new TabSwitchDismisser(this, dialog);
        handler.postDelayed(tabSwitchRunner, 800);
    }

    String backLabel;
    /**
     * The header switches to wrap its text. HeaderUpdateThread sets the text later on the UI
     * thread, and after that a tap acts as back.
     */
    public void loadSearchRows(String text, int rows) {
        headerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        headerParams.weight = 0.0f;
        Log.d("Set Rows search", "" + text);

        Thread tl = new HeaderUpdateThread(this, rows, text);
        tl.start();
        header.setOnClickListener(backClickListener);

    }
    /**
     * PageChangeListener reads currentRow to decide whether the favorites page is empty.
     */
    public void setCurrentRow(int rows) {
        Log.d("Set Rows", "" + rows);
        currentRow = rows;
    }

     /**
      * currentCategory keeps the bare title so onBackPressed can rebuild this header. The shown
      * text is backLabel followed by the title.
      */
     public void showCategoryHeader(String title) {
        headerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        headerParams.weight = 0.0f;
        currentCategory = title;
        title = backLabel + title;
        header.setText(title);
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.catview_header_textsizeCat));
        header.setOnClickListener(backClickListener);
    }

    TextView header;
    private LinearLayout.LayoutParams headerParams;
    /**
     * Must run after setContentView and after onCreate has set headers and headerIndex. An alpha
     * of 70 out of 255 leaves the header background mostly see-through.
     */
    public void initHeader() {
        header = (TextView) findViewById(R.id.txtcatheader);
        Log.d("initialsie", "header");
        header.getBackground().setAlpha(70);
        headerParams = (LinearLayout.LayoutParams) header.getLayoutParams();
        showRandomHeader();
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        header.startAnimation(shake);
    }

    @Override
    public void onBackPressed() {
        // From any other page, back only returns to page 1.
        if (pager.getCurrentItem() != 1) {
            pager.setCurrentItem(1);
        } else {
            final int backStackCount = getFragmentManager().getBackStackEntryCount();
            // With exactly 2 back stack entries before the pop, the category header comes back
            // from currentCategory; any other count brings back the random header. The header is
            // set before super pops the fragment.
            if (backStackCount == 2) {
                showCategoryHeader(currentCategory);
            } else {
                showRandomHeader();
            }
            super.onBackPressed();
        }
    }

    SearchView searchView;
    TabLayout tabLayout;
    private MenuItem searchItem;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long time=SystemClock.uptimeMillis();
        setContentView(R.layout.layout_activity_main);
        pager = (ViewPager) findViewById(R.id.pager);
        setupToolbar();
        toolbarTitle = (TextView) getLayoutInflater().inflate(R.layout.toolbartitle, null);
        toolbar.addView(toolbarTitle);
        toolbarTitle.setOnClickListener(headerClickListener);
        // The startup dialog shows once per process, because the flag is cleared right after.
        if (App.startupDialogPending) {
            AppHelper.showStartupDialog(this);
            App.startupDialogPending = false;
        }
        TabPagerAdapter tabAdapter = new TabPagerAdapter(this, getFragmentManager());
        pager.setAdapter(tabAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pager.addOnPageChangeListener(pageChangeListener);
        tabLayout.setupWithViewPager(pager);
        // Page 1 is the default, and both onBackPressed and handleIntent return to it.
        pager.setCurrentItem(1);



        // nextInt(23) gives 0 to 22, so the CatHeader array needs at least 23 entries for
        // showRandomHeader to index it.
        headerIndex = new Random().nextInt(23);
        headers = getResources().getStringArray(R.array.CatHeader);
        backLabel=getString(R.string.back);

        isTablet = getResources().getBoolean(R.bool.isTablet);
        // A tapped push message starts this screen with its data as extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PushNotificationReceiver.Companion.handleNotificationData(this, extras);
        }
        Long diff=SystemClock.uptimeMillis()-time;
        Log.d("Time MainAct oncreate",diff + " ms");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);

        searchItem = menu.findItem(R.id.action_search);

        setupSearchView();
        Log.d("oncreateoptionsme", " menu");
        // super inflates menu_base into the same menu and runs the storage permission check.
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Search intents reach an already running instance here. The intent that started the
        // activity only has its extras passed to push handling in onCreate.
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_download:
                // Handled the same way as in BaseActivity.
                new AudioDownloadTask(this, getBaseContext()).execute();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
