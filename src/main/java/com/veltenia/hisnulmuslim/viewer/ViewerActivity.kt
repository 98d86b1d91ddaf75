/*
 * Shows duas in a swipeable pager and plays their audio from a floating button. onCreate resolves
 * the starting dua from the intent extras, builds the ordered duaIds list for the chosen view
 * type, attaches the pager, jumps to the starting page and logs a "dua_viewed" analytics event.
 * Each page change swaps currentDua and resets the button's look. A button tap passes a
 * storage-permission check before reaching playAudio. playAudio either hands a missing file to
 * DuaViewModel.loadAudio in a coroutine or toggles pause and play on AudioPlayer. The shared Job
 * ties those coroutines to the activity, and onDestroy cancels it and detaches the player
 * listener.
 */
package com.veltenia.hisnulmuslim.viewer

import analytics.Analytics
import audio.AudioPlayer
import com.veltenia.hisnulmuslim.activities.BaseActivity
import callback.PermissionListener
import com.veltenia.hisnulmuslim.database.DuaDatabase
import model.Book
import model.Category
import permission.PermissionRequester
import permission.RuntimePermission
import permission.StoragePermission
import com.veltenia.hisnulmuslim.prefs.AnimatedToggle
import ui.ViewCounter
import viewmodel.DuaViewModel
import viewmodel.DuaViewModelFactory

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.PowerManager
import android.os.SystemClock
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.veltenia.hisnulmuslim.R
import com.veltenia.hisnulmuslim.data.models.DuaDetail

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class ViewerActivity : BaseActivity(), ViewerFragment.FabVisibilityListener {
    private lateinit var btnPlayPause: FloatingActionButton
    private lateinit var currentDua: DuaDetail
    private var optionsMenu: Menu? = null
    /**
     * Picks the list source. 0 and 3 read a comma list from "duaLists", 1 reads a category, 2
     * reads all duas and 4 reads a book. When the extra is absent the value is 2.
     */
    private var viewType = 0
    private var searchQuery: String? = null
    private var audioPlayer: AudioPlayer? = null
    private var powerManager: PowerManager? = null
    private var audio_enabled = false
    private var firstRun = true
    private var viewPager: ViewPager? = null
    /**
     * Comes from the "play" extra. When true, onCreate starts playback at once with b set to true,
     * so playAudio never takes its pause branch.
     */
    private var playOnStart = false
    private lateinit var duaViewModel: DuaViewModel
    /**
     * The one drawable set on the FAB. Both the page listener and playAudio switch its icon and
     * tint.
     */
    private val playPauseIcon = AnimatedToggle()
    /**
     * Maps each pager position to a dua_global_id. getCount returns its size, so an empty array
     * gives an empty pager.
     */
    private var duaIds = IntArray(0)
    private val categories = ArrayList<Category>()
    /**
     * Parent of every coroutine launched by playAudio.
     */
    private val job = Job()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val startTime = SystemClock.uptimeMillis()
        setContentView(R.layout.activity_dua_view_pager)
        val duaViewModelFactory = DuaViewModelFactory()
        duaViewModel = ViewModelProvider(viewModelStore, duaViewModelFactory).get(DuaViewModel::class.java)
        viewPager = findViewById<View>(R.id.pager) as ViewPager?
        setupToolbar()

        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Without extras onCreate stops here, before the pager adapter, button and player are set
        // up.
        val b = intent.extras ?: return
        var visibleDuaNumber = 0
        // A positive "idnum" is used as the dua_global_id directly. Otherwise the "group" and
        // "child" extras are looked up in duanames.
        if (b.getInt("idnum") > 0) {
            visibleDuaNumber = b.getInt("idnum")
        } else {
            val gr = b.getInt("group")
            val ch = b.getInt("child")
            // A child of 1 takes the chapter's first row and ignores dua_id. Any other child must
            // match both columns. For example, group 5 and child 3 selects chap_id=5 and dua_id=3.
            // With no matching row the number stays 0.
            val cursor = if (ch == 1) {
                DuaDatabase.instance.db?.rawQuery("SELECT dua_global_id FROM duanames WHERE chap_id=" + gr + " LIMIT 1", null)
            } else {
                DuaDatabase.instance.db?.rawQuery("SELECT dua_global_id FROM duanames WHERE chap_id=" + gr + " and dua_id=" + ch, null)
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    visibleDuaNumber = cursor.getInt(0)
                }
                cursor.close()
            }
        }
        currentDua = DuaDetail(visibleDuaNumber)
        viewType = b.getInt("viewType", 2)
        // "duaLists" fixes both the membership and the order of the pages. For example, "12,7,30"
        // makes page 0 dua 12 and page 2 dua 30.
        if (viewType == 0 || viewType == 3) {
            searchQuery = b.getString("Search")
            val suraNos = intent.getStringExtra("duaLists")
            var yourList: ArrayList<Int>? = null
            if (suraNos != null) {
                yourList = ArrayList()
                // Each comma-separated piece must be a plain integer. toInt throws
                // NumberFormatException on anything else, including spaces.
                for (split in suraNos.split(",")) {
                    yourList.add(split.toInt())
                }
            }
            val array = IntArray(yourList!!.size)
            var i = 0
            for (num in yourList) {
                array[i] = num
                i++
            }
            duaIds = array
        } else if (viewType == 2) {
            val cursor = DuaDatabase.instance.db?.rawQuery("SELECT dua_global_id FROM duanames", null)
            duaIds = DuaDatabase.cursorToIntArray(cursor)
        } else if (viewType == 4) {
            // Book View
            val bookId = b.getParcelable<Book>("book_id")
            // With no Book parcel, duaIds stays empty and the pager shows no pages.
            if (bookId != null) {
                val cursor =
                    DuaDatabase.instance.db?.rawQuery("SELECT dua_global_id FROM duanames WHERE book_id=" + bookId.id, null)
                duaIds = DuaDatabase.cursorToIntArray(cursor)
            }
        } else if (viewType == 1) {
            val category = b.getParcelable<Category>("CATEGORY")
            if (category != null) {
                // The category column holds comma-separated ids. The four tests match the id at
                // the start, in the middle, at the end or as the whole value. For id 7 they match
                // "7,12", "3,7,12", "3,7" and "7", but not "17,3".
                val cursor = DuaDatabase.instance.db?.rawQuery(
                    "SELECT dua_global_id FROM duanames WHERE ((category LIKE '" + category.id + ",%') OR " +
                            "(category LIKE '%," + category.id + ",%') " +
                            "OR (category LIKE '%," + category.id + "') OR (category = " + category.id + "))",
                    null
                )
                duaIds = DuaDatabase.cursorToIntArray(cursor)
            }
        }
        playOnStart = b.getBoolean("play", false)
        if (viewPager != null) {
            viewPager!!.setAdapter(DuaPagerAdapter(supportFragmentManager))
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Positions index duaIds directly, and each selected page gets a fresh DuaDetail.
            override fun onPageSelected(position: Int) {
                val visibleDua: Int = duaIds[position]
                currentDua = DuaDetail(visibleDua)
                ViewCounter.updateCount(ViewCounter.count + 1)
                // The delay of 0 puts the Snackbar after the current page-change handling. When
                // the count is a multiple of 3 the hint shows, and the count moves up again so
                // that value cannot show it twice.
                btnPlayPause.postDelayed({
                    if (ViewCounter.count % 3 == 0) {
                        Snackbar.make(
                            btnPlayPause,
                            R.string.instructions,
                            4 * Snackbar.LENGTH_INDEFINITE
                        )
                            .setAction(R.string.ok, null)
                            .show()
                        ViewCounter.updateCount(ViewCounter.count + 1)
                    }
                }, 0)
                if (!currentDua.noAudio) {
                    val audioFile: File? = currentDua.audioFile
                    val playIc = playPauseIcon
                    // When the audio file is absent, the button turns 90 degrees and takes a grey
                    // tint. Otherwise both are reset.
                    if (audioFile != null && !audioFile.exists()) {
                        btnPlayPause.setRotation(90f)
                        playIc.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN)
                    } else {
                        btnPlayPause.setRotation(0f)
                        playIc.clearColorFilter()
                    }
                    playIc.showPlayIcon(false)
                }
            }
        })
        btnPlayPause = findViewById<View>(R.id.button_bar) as FloatingActionButton
        btnPlayPause.setImageDrawable(playPauseIcon)
        val playIco = playPauseIcon
        playIco.showPlayIcon(false)
        audioPlayer = AudioPlayer()
        audioPlayer!!.setListener(this)
        if (viewPager != null) {
            // indexOf gives -1 when the starting dua is not in the list, and ViewPager clamps that
            // to the first page. This call comes after btnPlayPause is assigned because a page
            // change here runs onPageSelected, which uses the button.
            viewPager!!.setCurrentItem(duaIds.indexOf(visibleDuaNumber))
        }
        btnPlayPause.setOnClickListener { requestAudioPermissionAndPlay(false) }
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (playOnStart) {
            requestAudioPermissionAndPlay(true)
        }
        Timber.d("Time onCreate " + (SystemClock.uptimeMillis() - startTime) + " ms")
        // Names from the resource array are paired by index with DuaDatabase.categoryIds and
        // categoryIcons. Both arrays must be at least as long as the names.
        val categoryNames = resources.getStringArray(R.array.category_names)
        categories.clear()
        var index = 0
        for (name in categoryNames) {
            categories.add(Category(name, DuaDatabase.categoryIds[index], DuaDatabase.categoryIcons[index]))
            index++
        }
        ViewCounter.updateCount(ViewCounter.count + 1)
        var source = b.getString("source", "")
        if (source.isEmpty()) {
            // Without a "source" extra, view type 1 reports "Categories" and every other type
            // reports "All Duas".
            source = when (viewType) {
                1 -> "Categories"
                else -> "All Duas"
            }
        }
        var category_name: String? = ""
        if (!categories.isEmpty()) {
            // category_name becomes null when no category id equals currentDua.categoryID.
            category_name = categories.firstOrNull { it.id == currentDua.categoryID }?.name
        }
        val sub_category = b.getString("subcategory_name", "")!!
        val duaName = currentDua.duaName
        val duaNo = currentDua.visibleDuaNumber

        val bundle = Bundle()
        bundle.putString("source", source)
        bundle.putString("category_name", category_name)
        bundle.putString("subcategory_name", sub_category)
        bundle.putString("dua_no", duaNo)
        bundle.putString("dua_name", duaName)
        FirebaseAnalytics.getInstance(Analytics.getContext()).logEvent("dua_viewed", bundle)
    }

    /**
     * When b is true, playback starts even if audio is already playing. Only a false b can pause.
     */
    private fun playAudio(b: Boolean) {
        val file = currentDua.audioFile
        if (!file.exists()) {
            Toast.makeText(applicationContext, getString(R.string.audio_not_available), Toast.LENGTH_SHORT)
                .show()
            // The coroutine takes copies of these values, so it keeps working on the dua shown at
            // tap time even if the user swipes to another page first.
            val viewModel = duaViewModel
            val context = applicationContext
            val detail = currentDua
            val player = audioPlayer
            val button = btnPlayPause
            val menu = optionsMenu
            val fileName = detail.fileName
            val url = detail.url
            val visibleDuaNumber = detail.visibleDuaNumber
            // The activity's job, cancelled in onDestroy, ends the load with the screen.
            CoroutineScope(Dispatchers.Main + job).launch {
                // loadAudio receives the button, icon and menu as well, so it can update the
                // controls.
                val fileSize = viewModel.loadAudio(
                    context,
                    file,
                    player,
                    button,
                    playPauseIcon,
                    detail,
                    menu,
                    fileName,
                    url,
                    visibleDuaNumber
                )
                Timber.d("FileSize %d", fileSize)
            }
        } else {
            val playIc = playPauseIcon
            // Pausing shows the play icon and hides menu item 0. Playing shows the pause icon and
            // reveals that item.
            if (audioPlayer != null && AudioPlayer.isPlaying() && !b) {
                if (audioPlayer != null) {
                    AudioPlayer.pause()
                }
                playIc.showPlayIcon(true)
                //BUTTON VISIBILITY
                optionsMenu?.getItem(0)?.isVisible = false
            } else {
                audioPlayer?.play(file, currentDua, audio_enabled)
                if (playIc.isPlayIcon) {
                    playIc.showPauseIcon()
                }
                optionsMenu?.getItem(0)?.isVisible = true
            }
        }
    }

    /**
     * Plays right away when the storage permission check passes. Otherwise it asks for the "Audio" permission and
     * plays with the same b once the permission is accepted.
     */
    private fun requestAudioPermissionAndPlay(b: Boolean) {
        val isGranted = StoragePermission(this)
            .isGranted()
        if (isGranted) {
            playAudio(b)
        } else {
            PermissionRequester.request(this, "Audio")
                .ask(object : PermissionListener {
                    override fun onAccepted(
                        runtimePermission: RuntimePermission,
                        accepted: ArrayList<*>
                    ) {
                        playAudio(b)
                    }

                    override fun onDenied(
                        runtimePermission: RuntimePermission,
                        denied: ArrayList<*>,
                        foreverDenied: ArrayList<*>
                    ) {
                        // The forever-denied dialog is shown on any denial and receives the list
                        // of permanently denied entries.
                        PermissionRequester.showForeverDeniedDialog(runtimePermission, foreverDenied, this@ViewerActivity)
                    }
                })
        }
    }


    /**
     * Stores the menu for playAudio and hides item 0 until playback starts. Before this runs
     * optionsMenu is null, which is why playAudio uses safe calls on it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Timber.d("onCreateOptionsMenu")
        menuInflater.inflate(R.menu.menu_view, menu)
        optionsMenu = menu
        optionsMenu!!.getItem(0).isVisible = false
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (audioPlayer != null) {
            audioPlayer!!.setListener(null)
        }
        // Cancels any loadAudio coroutine still running, so it cannot touch this screen's views
        // after it closes.
        job.cancel()
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {

        Analytics.logEvent("home_options_viewed", "Reading View")
        return super.onMenuOpened(featureId, menu)
    }

    override fun onPause() {
        // Pauses only while the device is interactive. Leaving the screen with the display on
        // pauses audio, but turning the screen off does not.
        if ((powerManager?.isInteractive ?: false) && audioPlayer != null) {
            AudioPlayer.pause()
        }
        Timber.d("Called onpause " + powerManager?.isScreenOn)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreen("Dua")
        // Keeps the display awake while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @SuppressLint("RestrictedApi")
    override fun updateFabVisibility() {
        try {
            // The button is hidden for duaglobalid values above 328 and shown for all others.
            if (currentDua.duaglobalid > 328) {
                btnPlayPause.setVisibility(View.GONE)
            } else {
                btnPlayPause.setVisibility(View.VISIBLE)
            }
        } catch (npe: NullPointerException) {
        }
    }

    /**
     * Page count follows duaIds, so the list must be final before this adapter is attached in
     * onCreate.
     */
    private inner class DuaPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return duaIds.size
        }


    }
}
