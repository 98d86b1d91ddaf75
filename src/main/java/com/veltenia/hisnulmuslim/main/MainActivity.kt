/*
 * Hosts the app's main screen: a three-tab pager with a category header above the content, a
 * search box in the options menu, and dialogs for sharing, rating, startup notices and app
 * updates. The menu's search view, the pager and the header text view are wired up in separate
 * steps. The header methods assume initCatHeader has already run. Search intents arriving through
 * onNewIntent replace the content frame with a search fragment on the back stack. onBackPressed
 * then resets the header according to how deep that stack is. The header state lives in the
 * companion object, so it is shared by every instance of the activity and outlives recreation.
 */
package com.veltenia.hisnulmuslim.main

import RatingDialogListener

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.provider.SearchRecentSuggestions
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import app.common.core.data.PrimaryStore
import app.common.core.data.SecondaryStore
import app.common.core.dialogs.StartupDialog
import app.common.core.share.ShareOperationsListener
import app.common.core.ui.BaseActivity
import app.common.core.ui.CategoryFragment
import app.common.core.ui.SearchFocusListener
import app.common.core.ui.SearchQueryListener
import app.common.core.ui.UpdateCheckListener

import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.veltenia.hisnulmuslim.App
import com.veltenia.hisnulmuslim.R
import com.veltenia.hisnulmuslim.utils.providers.SearchSuggestionProvider

import java.text.NumberFormat
import java.util.Random

class MainActivity : BaseActivity() {

    private var searchMenuItem: MenuItem? = null
    private var isTablet: Boolean = false
    private lateinit var searchView: SearchView
    private lateinit var viewPager:ViewPager
    /**
     * Tapping the toolbar title opens a list of the share_operations strings, and
     * ShareOperationsListener handles whichever entry is picked.
     */
    private val shareClickListener:View.OnClickListener = View.OnClickListener {
        val sd:AlertDialog.Builder = AlertDialog.Builder(this@MainActivity)
                .setTitle(getString(R.string.share_app))
                .setItems(resources.getTextArray(R.array.share_operations),ShareOperationsListener(this@MainActivity))
        sd.show()
    }
    /**
     * Only the move to tab 0 is checked; if the favourites list is empty, the user is sent back to
     * tab 1 by showNoFavoritesDialog.
     */
    private val pageChangeListener = object: ViewPager.SimpleOnPageChangeListener(){
        override fun onPageSelected(position:Int) {
            if(position == 0)
            {
                // the favourites tab is of no use while there are no favourites
                if(App.instance().repository().favourites.isEmpty())
                {
                    showNoFavoritesDialog()
                }
            }
        }
    }
    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var txtviewcatheader: TextView
    /**
     * Makes a tap on the header behave exactly like the back button, so returning from a category
     * or a search goes through onBackPressed's header logic.
     */
    private val backClickListener = View.OnClickListener {
        onBackPressed()
    }

    /**
     * These fields are static. lastCategory keeps the last category shown so that onBackPressed
     * can restore it, and catIndex and catHeaders are reassigned on every onCreate.
     */
    companion object {
        private var lastCategory: String? = null
        private var catHeaders: Array<String>? = null
        private var catIndex = 0
        val primaryStore = PrimaryStore()
        val secondaryStore = SecondaryStore()
        private var backText = ""
    }

    /**
     * Shows the notice, then after 800 ms switches to tab 1 and dismisses it. The Handler is built
     * on the calling thread's looper, so this must be called from a thread with a looper, such as
     * the UI thread.
     */
    public fun showNoFavoritesDialog()
    {
        val builder = AlertDialog.Builder(this@MainActivity)
                .setTitle(getString(R.string.nofavopps))
                .setMessage(getString(R.string.nofavmessage))
        val dialog = builder.show()
        Handler().postDelayed({
            getViewPager().setCurrentItem(1)
            dialog.dismiss()
        },800)
    }

    fun getSearchView():SearchView = searchView
    fun isTabletLayout() = isTablet

    fun getViewPager() = viewPager

    /**
     * Reports a fixed three pages and looks titles up by position, so the TabHeaders array needs
     * at least three entries.
     */
    inner class TabPagerAdapter( fm: FragmentManager):FragmentPagerAdapter(fm
    ) {

        private val titles = resources.getStringArray(R.array.TabHeaders)

        override fun getCount(): Int {
            return 3;
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    /**
     * The count is formatted with the default locale's grouping, so 1234 may show as "1,234". The
     * header also becomes clickable, acting as back.
     */
    fun showSearchHeader(search:String, count:Int)
    {
        txtviewcatheader.text = String.format(getString(R.string.search_result_text), backText,search,NumberFormat.getInstance().format(count))
        txtviewcatheader.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.catview_header_textsizeSearch))
        txtviewcatheader.setOnClickListener(backClickListener)
    }

    /**
     * When a tab other than 1 is showing, back only returns to tab 1 and pops nothing.
     */
    override fun onBackPressed()
    {
        if(viewPager.currentItem != 1)
        {
            viewPager.setCurrentItem(1)
            return
        }
        // Runs before super pops the stack. With two entries, popping returns to the category
        // view, so its header comes back. Any other depth puts back the random dua header.
        when(supportFragmentManager.backStackEntryCount)
        {
            2 -> {
                showCategoryHeader(lastCategory)
            }
            else -> {
                showRandomDua()
            }
        }
        super.onBackPressed()
    }

    /**
     * Order matters here: viewPager has to be found before setupViewPager and the adapter. The
     * page listener is attached before setCurrentItem(1), and that call selects tab 1, so no
     * favourites check fires at startup.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val startTime = SystemClock.uptimeMillis()
        setContentView(R.layout.layout_activity_main)
        viewPager = findViewById(R.id.pager)
        setupViewPager()
        val toolbar = layoutInflater.inflate(R.layout.toolbartitle, toolbarContainer(),false)
        setToolbarTitleView(toolbar as TextView)
        toolbarContainer().addView(toolbarTitleView())
        toolbarTitleView()?.setOnClickListener(shareClickListener)
        if (App.showRatingDialog) {
            val rater = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.ratingtext))
                    .setMessage(getString(R.string.ratingmessage))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.rate), RatingDialogListener(0, this))
                    .setNeutralButton(getString(R.string.ratelater), RatingDialogListener(1,this))
                    .setNegativeButton(getString(R.string.ratenothanks), RatingDialogListener(2,this))
            rater.show()
            // The flag is cleared so the rating prompt appears only once while
            // App.showRatingDialog stays false.
            App.showRatingDialog = false
        }

        viewPager.adapter = TabPagerAdapter(supportFragmentManager)
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        tabLayout.setTabMode(TabLayout.MODE_FIXED)
        viewPager.addOnPageChangeListener(pageChangeListener)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.setCurrentItem(1)
        // The index runs from 0 to 22 and stays the same until onCreate runs again, so the header
        // keeps one dua throughout.
        catIndex = Random().nextInt(23)
        catHeaders = resources.getStringArray(R.array.CatHeader)
        backText = getString(R.string.back)
        isTablet = resources.getBoolean(R.bool.isTablet)
        val startupDialog = StartupDialog(this)
        // The startup notice appears only when the stored lastSeen value is lower than latest.
        if (startupDialog.lastSeen < startupDialog.latest)
            startupDialog.build().show()

        // The manager has to exist before onResume, which queries it again each time the activity
        // resumes.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.appUpdateInfo
                .addOnSuccessListener(UpdateCheckListener(this))
        // start-up time in milliseconds, otherwise unused
        arrayOf<Any>((SystemClock.uptimeMillis() - startTime).toString())
    }

    /**
     * searchView is lateinit and is assigned only here, so calling getSearchView before the menu
     * is created throws UninitializedPropertyAccessException.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        searchMenuItem = menu.findItem(R.id.action_search)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = searchMenuItem!!.actionView as SearchView
        // Assumes current activity is the searchable activity
        val searchableInfo = searchManager.getSearchableInfo(componentName)
        searchView.setSearchableInfo(searchableInfo)
        searchView.setIconifiedByDefault(true)
        searchView.setOnQueryTextFocusChangeListener(SearchFocusListener(this))
        searchView.setOnQueryTextListener(SearchQueryListener(this))

        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Both search submissions and VIEW intents switch to tab 1 and record the query as a
        // recent suggestion. The query may be null if the extra is missing.
        if (intent.action == Intent.ACTION_SEARCH || intent.action == Intent.ACTION_VIEW) {
            getViewPager().setCurrentItem(1)
            val query = intent.getStringExtra(SearchManager.QUERY)
            val suggestions = SearchRecentSuggestions(this@MainActivity,
                    SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE)
            suggestions.saveRecentQuery(query, null)
            // otherwise unused
            arrayOf<Any>(SearchSuggestionProvider.AUTHORITY)
            // The search fragment goes into the frame under the "SEARCH" tag and is put on the
            // back stack, so back returns to whatever the frame held before.
            val sfragment = CategoryFragment()
            val args = Bundle()
            args.putInt("viewType", 3)
            args.putString("Search", query)
            sfragment.setArguments(args)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frame, sfragment, "SEARCH")
                    .addToBackStack(null)
                    .commit()

        }
    }

    override fun onResume() {
        super.onResume()

        // Every resume queries update info again, and the update flow starts only when
        // updateAvailability() returns 3.
        appUpdateManager.appUpdateInfo
                .addOnSuccessListener { appUpdateInfo ->
                        if (appUpdateInfo.updateAvailability() == 3) {
                            startUpdate(appUpdateInfo)
                        }
                    }
    }

    /**
     * Must run before showRandomDua, showSearchHeader or showCategoryHeader, because it assigns
     * the lateinit header view. Alpha 70 is on the 0 to 255 scale, so the background is mostly
     * transparent.
     */
    fun initCatHeader()
    {
        txtviewcatheader = findViewById(R.id.txtcatheader)
        txtviewcatheader.background.alpha = 70
        showRandomDua()
        val shake_anim = AnimationUtils.loadAnimation(this@MainActivity, R.anim.shake)
        txtviewcatheader.startAnimation(shake_anim)
    }

    /**
     * Relies on onCreate having filled catHeaders and catIndex. Clearing the click listener makes
     * the dua header inert, unlike the category and search headers.
     */
    fun showRandomDua()
    {
        txtviewcatheader.text = catHeaders!![catIndex]
        txtviewcatheader.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.catview_header_textsizeDua))
        txtviewcatheader.setOnClickListener(null)
    }

    /**
     * A SendIntentException is only printed, and the activity carries on without the update.
     */
    fun startUpdate(appUpdateInfo:AppUpdateInfo){
        try {
            // 201 is the request code of the update flow
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this, 201)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }

    /**
     * A null category is ignored and the header stays as it is. Otherwise the name is stored for
     * onBackPressed and joined to backText directly, with no separator added here.
     */
    fun showCategoryHeader(Category:String?)
    {
        when(Category)
        {
            null -> return
            else -> {
                lastCategory = Category
                txtviewcatheader.text = backText.plus(Category) as String
                txtviewcatheader.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.catview_header_textsizeCat))
                txtviewcatheader.setOnClickListener(backClickListener)
            }
        }
    }

    /**
     * Every result, the update flow's request code 201 included, goes to the base class unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }
}
