/*
 * Robolectric tests that start the main screen and viewer and act on them as a user would. They
 * check startup dialogs, tabs, back handling, paging over the different list types, analytics on
 * viewing, the instructions overlay and downloading then playing a recording. Model tests cover
 * how DuaDetail values load from the open database and survive parceling and Gson. They also check
 * which recording and book follow from a global id, and how each Folder type adds entries. The
 * database is opened before every test because these objects read it when built.
 */
package com.veltenia.hisnulmuslim;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.veltenia.hisnulmuslim.data.models.DuaDetail;
import com.veltenia.hisnulmuslim.database.DuaDatabase;
import com.veltenia.hisnulmuslim.favourite.Folder;
import com.veltenia.hisnulmuslim.main.MainActivity;
import com.veltenia.hisnulmuslim.viewer.ViewerActivity;

import model.Book;
import model.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import androidx.viewpager.widget.ViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other version's main screen, viewer and models, started and driven as
 * their users would.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void openDatabase() {
        DuaDatabase.instance.open(app);
    }

    private static String title(Dialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void mainScreenRunsItsParts() {
        // A new process on the fifth launch: AppHelper.init offers the rating.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_launch_count", 4).commit();
        // With scheduleRandomReminder set, a second dialog titled app_name follows the rating one.
        App.scheduleRandomReminder = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(app.getString(R.string.ratingtext), title(shown.get(0)));
        assertEquals(app.getString(R.string.app_name), title(shown.get(1)));
        // The flag is cleared once the rating dialog has been offered.
        assertFalse(App.showRatingDialog);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        // Moving to favourites with none saved shows nofavopps. After 800 ms the dialog closes and
        // the pager returns to home.
        pager.setCurrentItem(0);
        AlertDialog noFavourites = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.nofavopps), title(noFavourites));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(1, pager.getCurrentItem());
        assertFalse(noFavourites.isShowing());

        pager.setCurrentItem(2);
        activity.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    private ViewerActivity viewer(Intent intent) {
        // setClass reuses the caller's intent, so its extras reach the viewer.
        return Robolectric.buildActivity(ViewerActivity.class, intent.setClass(app, ViewerActivity.class)).setup().get();
    }

    @Test
    public void viewerRunsItsParts() {
        // Events already logged are counted first, so the new one is found by index whatever
        // earlier tests logged.
        int events = FirebaseAnalytics.getInstance(app).events.size();
        ViewerActivity activity = viewer(new Intent().putExtra("idnum", 5));
        ViewPager pager = activity.findViewById(R.id.pager);
        // With only idnum given, all 338 pages are paged and dua 5 is the current one.
        assertEquals(338, pager.getAdapter().getCount());
        assertEquals(5, pager.getCurrentItem());
        Pair<String, Bundle> viewed = FirebaseAnalytics.getInstance(app).events.get(events);
        assertEquals("dua_viewed", viewed.first);
        assertEquals("All Duas", viewed.second.getString("source"));
        assertEquals("Dua 5", viewed.second.getString("dua_name"));
        // The logged number is the dotted number, not the global id.
        assertEquals("2.3", viewed.second.getString("dua_no"));
        assertEquals("Social", viewed.second.getString("category_name"));
    }

    @Test
    public void playButtonAsksThenFetchesAndPlays() throws Exception {
        byte[] recording = "recording".getBytes();
        // Port 0 lets the system pick a free port. Every path answers 200 with the bytes of
        // "recording".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, recording.length);
            exchange.getResponseBody().write(recording);
            exchange.close();
        });
        server.start();
        Loopback.route(server);
        File file = new DuaDetail(5).getAudioFile();
        // Registers a 60000 ms recording at the download path, so the shadow player can prepare
        // and play that file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));

        ViewerActivity activity = viewer(new Intent().putExtra("idnum", 5));
        // Drains the permission request that starts with the screen, so the next one found comes
        // from the play button.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the menu's own storage check
        }
        View play = activity.findViewById(R.id.button_bar);
        play.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, names[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // Grants the storage permission and delivers a result as the system permission screen
        // would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        // Playback starts only after the download on the IO dispatcher, so the main looper is
        // settled up to 100 times until it plays.
        for (int i = 0; i < 100 && !App.player.isPlaying(); i++) {
            Settle.settle();
        }
        // The server is stopped before the assertions, so it shuts down even when one fails.
        server.stop(0);
        assertTrue(App.player.isPlaying());
        assertEquals("recording", new String(Files.readAllBytes(file.toPath())));

        // Further clicks toggle between pause and play.
        play.performClick();
        assertFalse(App.player.isPlaying());
        play.performClick();
        assertTrue(App.player.isPlaying());
    }

    @Test
    public void mainScreenDialogButtonsAct() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        App.scheduleRandomReminder = false;
        // Three launches, each pressing a different button of the rating dialog.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        Intent[] started = new Intent[3];
        int[] counts = new int[3];
        MainActivity activity = null;
        for (int i = 0; i < 3; i++) {
            // Resetting the count and the flag before each launch makes the rating dialog show
            // every time.
            prefs.edit().putInt("app_launch_count", 5).commit();
            App.showRatingDialog = true;
            int before = ShadowDialog.getShownDialogs().size();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // The startup dialog shows until its OK is tapped.
            assertEquals(i == 0 ? 2 : 1, shown.size() - before);
            if (i == 0) {
                ((AlertDialog) shown.get(before + 1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // the menu's own storage check
            }
            ((AlertDialog) shown.get(before)).getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            started[i] = shadowOf(activity).getNextStartedActivity();
            counts[i] = prefs.getInt("app_launch_count", -1);
        }
        // Positive opens the store link and leaves the count at 5. Neutral starts nothing and
        // resets the count to 0. Negative starts nothing and leaves 5.
        assertEquals(app.getString(R.string.app_playstore_link), started[0].getDataString());
        assertNull(started[1]);
        assertNull(started[2]);
        assertEquals(5, counts[0]);
        assertEquals(0, counts[1]);
        assertEquals(5, counts[2]);

        // Item 0 of the title's menu wraps an ACTION_SEND intent in a chooser. Item 1 copies the
        // store link to the clipboard.
        activity.toolbarTitleView().performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        activity.toolbarTitleView().performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getString(R.string.app_playstore_link), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void viewTypesListTheirDuas() {
        // View types 0 and 3 page only the ids in duaLists, so dua 12 is index 2 of 3 pages.
        for (int type : new int[]{0, 3}) {
            ViewPager pager = viewer(new Intent().putExtra("idnum", 12).putExtra("viewType", type).putExtra("duaLists", "3,7,12"))
                    .findViewById(R.id.pager);
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals(2, pager.getCurrentItem());
        }
        // Book 2 spans ids 250 to 326, which is 77 pages. Dua 260 is index 260 - 250 = 10.
        ViewPager book = viewer(new Intent().putExtra("idnum", 260).putExtra("viewType", 4).putExtra("book_id", new Book(2)))
                .findViewById(R.id.pager);
        assertEquals(326 - 250 + 1, book.getAdapter().getCount());
        assertEquals(10, book.getCurrentItem());
        ViewPager category = viewer(new Intent().putExtra("idnum", 8).putExtra("viewType", 1)
                .putExtra("CATEGORY", new Category("Hajj & Fasting", 4, R.drawable.hajj_fasting))).findViewById(R.id.pager);
        // A category pages exactly its own rows of duanames, and dua 8 is index 2 of them.
        assertEquals(DatabaseUtils.queryNumEntries(DuaDatabase.instance.getDb(), "duanames", "Cat=4"), category.getAdapter().getCount());
        assertEquals(2, category.getCurrentItem());
    }

    @Test
    public void instructionsShowOnTheThirdView() {
        ViewPager pager = viewer(new Intent().putExtra("idnum", 5)).findViewById(R.id.pager);
        ViewGroup content = ((Activity) pager.getContext()).findViewById(android.R.id.content);
        StringBuilder shown = new StringBuilder();
        // Traced from a count of 2 at opening: page 6 makes 3, so the overlay shows and its
        // dismissal adds 1, making 4. Page 7 makes 5 and nothing shows. Page 8 makes 6, so it
        // shows and then 7. Page 9 makes 8 and nothing shows.
        for (int page = 6; page < 10; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup last = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            boolean showing = last.getChildAt(0) instanceof TextView
                    && app.getString(R.string.instructions).equals(((TextView) last.getChildAt(0)).getText().toString());
            shown.append(showing ? 'y' : 'n');
            if (showing) {
                // The overlay's second child closes it before the next page.
                last.getChildAt(1).performClick();
            }
        }
        // Opening counts 2 (its page set and onCreate); they show at each multiple of 3, which counts once more.
        assertEquals("ynyn", shown.toString());
    }

    @Test
    public void duaDetailFromTheDatabase() {
        DuaDetail dua = new DuaDetail(300);
        assertEquals("(2:" + dua.getChapterID() + ":" + dua.getDuaID() + ")", dua.toString());
        assertEquals("Dua 300", dua.getDuaName());
        // The file name and the end of the URL both come from the recording name.
        assertEquals("n300.mp3", dua.getFileName());
        assertTrue(dua.getUrl().startsWith("https://") && dua.getUrl().endsWith("/n300.mp3"));
        assertEquals(dua.getChapterID() + "." + dua.getDuaID(), dua.getVisibleDuaNumber());

        // Both a parcel round trip and a Gson round trip must keep the tuple, global id, category
        // and name.
        Parcel parcel = Parcel.obtain();
        dua.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DuaDetail parcelled = DuaDetail.CREATOR.createFromParcel(parcel);
        DuaDetail json = new Gson().fromJson(new Gson().toJson(dua), DuaDetail.class);
        for (DuaDetail copy : new DuaDetail[]{parcelled, json}) {
            assertEquals(dua.toString(), copy.toString());
            assertEquals(dua.getDuaglobalid(), copy.getDuaglobalid());
            assertEquals(dua.getCategoryID(), copy.getCategoryID());
            assertEquals(dua.getDuaName(), copy.getDuaName());
        }
        // A dua without a recording keeps that, and its time, through a parcel.
        DuaDetail silent = new DuaDetail(72);
        // The parcel is rewound and overwritten with dua 72, which has no recording.
        parcel.setDataPosition(0);
        silent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DuaDetail copy = DuaDetail.CREATOR.createFromParcel(parcel);
        assertTrue(copy.getNoAudio());
        assertEquals(silent.getTimestamp(), copy.getTimestamp());
        // Duas built from different triples differ, though neither has a global id; a row's own
        // triple equals the row.
        assertFalse(new DuaDetail(1, 5, 2).equals(new DuaDetail(1, 5, 3)));
        assertEquals(dua, new DuaDetail(2, dua.getChapterID(), dua.getDuaID()));
    }

    @Test
    public void recordingsBooksAndNumbersFollowTheGlobalId() {
        // File names do not follow the id by a fixed offset. Ids 67 and 96 share n66, 106 uses
        // n82, and from 250 the name matches the id.
        String[] names = new String[6];
        int[] ids = {10, 67, 96, 106, 249, 250};
        for (int i = 0; i < ids.length; i++) {
            names[i] = new DuaDetail(ids[i]).getFileName();
        }
        assertEquals("n9.mp3 n66.mp3 n66.mp3 n82.mp3 n248.mp3 n250.mp3", String.join(" ", names));
        // Ids up to 249 are in book 1, 250 to 326 in book 2, and 327 in book 0.
        assertEquals(1, new DuaDetail(249).getBookID());
        assertEquals(2, new DuaDetail(326).getBookID());
        assertEquals(0, new DuaDetail(327).getBookID());
        // Dua 0 is a chapter of one dua: its number is the chapter alone.
        assertEquals("0", new DuaDetail(0).getVisibleDuaNumber());
    }

    @Test
    public void folderAddRulesPerType() {
        Folder recent = new Folder("recent", 0);
        Folder single = new Folder("single", 2);
        Folder list = new Folder("list", 1);
        Folder lastRead = new Folder("last read", -1);
        // Each id is added to all four folders in the same order: 3, 4, 5, 3, 6, 4.
        for (int id : new int[]{3, 4, 5, 3, 6, 4}) {
            for (Folder folder : new Folder[]{recent, single, list, lastRead}) {
                folder.add(new DuaDetail(id));
            }
        }
        // Three most recent, newest first, a repeat ignored; the newest only; a repeat moved to the end.
        assertEquals("6,5,4", recent.getChildIdList());
        assertEquals("4", single.getChildIdList());
        assertEquals("4", lastRead.getChildIdList());
        assertEquals("5,3,6,4", list.getChildIdList());
        // A list folder starts expanded with four entries but not with six.
        assertTrue(list.isInitiallyExpanded());
        list.add(new DuaDetail(7));
        list.add(new DuaDetail(8));
        assertFalse(list.isInitiallyExpanded());
        // An empty folder yields an empty string, not null.
        assertEquals("", new Folder("empty", 0).getChildIdList());
    }
}
