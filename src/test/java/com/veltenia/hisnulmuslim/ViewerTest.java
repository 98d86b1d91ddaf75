/*
 * Robolectric tests drive ViewerActivity and SettingsActivity through intents, toolbar menu
 * actions, touches and preference clicks. They then check the pager's page, saved preferences,
 * clipboard, started intents, App.player, notifications, toasts and the files in the audio folder.
 * Recordings are one-byte files registered with ShadowMediaPlayer so the shadow player accepts
 * them. Downloads are answered by a local HttpServer that echoes each request path as the body and
 * logs it in requests. Every action is followed by settle(), so posted and animated work has run
 * before anything is asserted.
 */
package com.veltenia.hisnulmuslim;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;
import com.veltenia.hisnulmuslim.activities.BookmarkChangedEvent;
import com.veltenia.hisnulmuslim.activities.ViewerActivity;
import com.veltenia.hisnulmuslim.database.DownloadNotifier;
import com.veltenia.hisnulmuslim.prefs.AnimatedToggle;
import com.veltenia.hisnulmuslim.settings.SettingsActivity;
import com.veltenia.hisnulmuslim.text.ArabicTextView;
import com.veltenia.hisnulmuslim.text.ArabicTextViewNew;
import com.veltenia.hisnulmuslim.text.TextCache;
import com.veltenia.hisnulmuslim.text.TypefaceCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dua viewer opened with its callers' intents; recordings from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Downloads, imports and recording() all meet in this folder, and the asserts count and read
     * files here, so a test's earlier files stay visible to its later steps.
     */
    private final File audio = new File(Environment.getExternalStorageDirectory(), "HisnulMuslim/Audio");
    /**
     * A Vector because the server's handler thread appends paths while the test thread reads them.
     */
    private final List<String> requests = new Vector<>();
    /**
     * Replaced by each open(), so only the latest activity can be paused through it.
     */
    private ActivityController<ViewerActivity> controller;
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops without waiting for open exchanges, freeing the port before the
            // next test.
            server.stop(0);
        }
    }

    @Test
    public void viewerShowsTheDuaOfItsListZoomsAndSlidesTheButton() {
        // With transliteration off, the row below is expected to hide txtTransliteration while
        // txtReference stays visible.
        prefs.edit().putBoolean("Transliteration", false).commit();
        // Given the list 5, 20, 7, the pager is expected at index 1, the place of 20 in that list,
        // whatever the page extra says; dua 4 opened with category 3 and page 1 lands on index 1,
        // and dua 10 with no list lands on index 10.
        assertPage(open(dua(20).putExtra("page", 0).putExtra("duaLists", list("5", "20", "7"))), 1, "Dua 20");
        assertPage(open(dua(4).putExtra("page", 1).putExtra("category", 3)), 1, "Dua 4");
        ViewerActivity viewer = open(dua(10));
        assertPage(viewer, 10, "Dua 10");
        View row = rows(viewer).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.txtTransliteration).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtReference).getVisibility());

        // The second finger starts 400 px away and moves to 440 and then 550, a total factor of
        // 550 / 400 = 1.375; the Arabic and translation sizes saved afterwards are 30 and 23.
        pinch(viewer, 440, 550);
        assertEquals(Arrays.asList(30, 23), sizes());
        ViewGroup pager = viewer.findViewById(R.id.pager);
        // Every page the pager holds, hidden neighbours included, must take the new Arabic size,
        // not only the visible one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView rows = pager.getChildAt(i).findViewById(android.R.id.list);
            assertEquals(30f, ((TextView) rows.getChildAt(0).findViewById(R.id.txtArabic)).getTextSize(), 0);
        }

        // A plain tap, down and up at the same spot, is expected to move the play button 112 px
        // sideways once settle() has let the looper run.
        rows(viewer).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 50, 50, 0));
        rows(viewer).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
        settle();
        assertEquals(112f, viewer.findViewById(R.id.play).getTranslationX(), 0);
    }

    @Test
    public void viewerActionsBookmarkCopyShareAndRepeat() {
        ViewerActivity viewer = open(dua(10));
        // The default EventBus is process-wide, so the subscriber is unregistered before the test
        // goes on; greenrobot's bus here finds handlers by the onEvent name.
        Bookmarks subscriber = new Bookmarks();
        EventBus.getDefault().register(subscriber);
        click(viewer, R.id.action_favourite);
        // The bookmark preference holds a bracketed id list; two toggles add and then remove 10,
        // posting one BookmarkChangedEvent each.
        assertEquals("[10]", prefs.getString("bookmark", null));
        click(viewer, R.id.action_favourite);
        assertEquals("[]", prefs.getString("bookmark", null));
        assertEquals(2, subscriber.events);
        EventBus.getDefault().unregister(subscriber);

        click(viewer, R.id.action_copy);
        assertTrue(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString().contains("Dua 10"));
        click(viewer, R.id.action_share);
        // Item 1 of the share dialog sends text and item 0 an image, each through a chooser that
        // sent() unwraps.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(sent(viewer).getStringExtra(Intent.EXTRA_TEXT).contains("Dua 10"));
        click(viewer, R.id.action_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent image = sent(viewer);
        assertEquals("image/*", image.getType());
        // The image is written to a file before sharing; its stream Uri's path must name a
        // non-empty file.
        assertTrue(new File(((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        click(viewer, R.id.repeatMenu);
        assertTrue(App.player.isLooping());
    }

    @Test
    public void playButtonPlaysStopsAndDownloadsTheRecording() throws Exception {
        serve(null);
        // n9.mp3, which dua 10 plays, exists; n10.mp3 is only registered as playable, so the
        // download below can create it and then play it.
        recording("n9.mp3");
        File missing = playable(new File(audio, "n10.mp3"));
        ViewerActivity viewer = open(dua(10));
        View play = viewer.findViewById(R.id.play);
        AnimatedToggle icon = (AnimatedToggle) ((ImageView) play).getDrawable();
        // Two clicks: the first starts playback, turns the toggle icon's progress to 1 and shows
        // the first menu item; the second undoes all three.
        for (boolean playing : new boolean[]{true, false}) {
            play.performClick();
            settle();
            assertEquals(playing, App.player.isPlaying());
            assertEquals(playing ? 1f : 0f, icon.getProgress(), 0);
            assertEquals(playing, menu(viewer).getItem(0).isVisible());
        }

        // Playback is started and the pager then moved to 11: the move stops the player, and the
        // 90 degree rotation marks a page whose recording is missing.
        play.performClick();
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(11);
        assertFalse(App.player.isPlaying());
        assertEquals(90f, play.getRotation(), 0);
        play.performClick();
        settleUntil(R.string.downloaded);
        // Only the missing n10.mp3 is fetched, and since the server echoes the path, the saved
        // file's bytes must equal that path.
        assertEquals(Arrays.asList("/download/HisnulMuslimAudio_201510/n10.mp3"), requests);
        assertEquals(requests.get(0), new String(Files.readAllBytes(missing.toPath())));
        Notification done = notifications().get(0);
        assertEquals(app.getString(R.string.downloaded), done.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(App.player.isPlaying());
        // Pausing the activity through its controller must stop the player.
        controller.pause();
        assertFalse(App.player.isPlaying());

        // Opened with category 2 and page 1, dua 72 has the button moved 112 px while dua 71 keeps
        // it in place.
        for (int id : new int[]{72, 71}) {
            viewer = open(dua(id).putExtra("page", 1).putExtra("category", 2));
            assertEquals("dua " + id, id == 72 ? 112f : 0f, viewer.findViewById(R.id.play).getTranslationX(), 0);
        }
    }

    @Test
    public void downloadAllFetchesOnlyMissingRecordings() throws Exception {
        serve(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewerActivity viewer = open(dua(10));
        // Written after the viewer opened, n5.mp3 still counts as present: its content stays x, so
        // it was not fetched again.
        recording("n5.mp3");
        click(viewer, R.id.action_download);
        settleUntil(R.string.all_audio_downloaded);
        // 308 files after 307 requests means every file but n5.mp3 came from the server, while n0,
        // n73 and n249 are never asked for.
        assertEquals(308, audio.list().length);
        assertEquals(307, requests.size());
        assertEquals("x", new String(Files.readAllBytes(new File(audio, "n5.mp3").toPath())));
        for (String skipped : new String[]{"n0.mp3", "n73.mp3", "n249.mp3"}) {
            assertFalse(skipped, new File(audio, skipped).exists());
        }
    }

    @Test
    public void recordingsAreSharedAndImportedFromSettings() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("settings");
        recording("n9.mp3");
        recording("n20.mp3");
        // Both recordings go out in one ACTION_SEND_MULTIPLE intent, one stream each.
        fragment.findPreference("share_audio").performClick(fragment.getPreferenceScreen());
        Intent send = sent(settings);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // A MediaStore row for n42.mp3 under Music; the path read back from its DATA column is
        // created as an empty file so the import has something to move.
        ContentValues media = new ContentValues();
        media.put(MediaStore.Audio.Media.DISPLAY_NAME, "n42.mp3");
        media.put(MediaStore.Audio.Media.TITLE, "n42");
        media.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC);
        Cursor row = app.getContentResolver().query(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, media), null, null, null, null);
        row.moveToFirst();
        File received = new File(row.getString(row.getColumnIndex(MediaStore.Audio.Media.DATA)));
        received.getParentFile().mkdirs();
        received.createNewFile();
        // The user's own song with a short title stays where it is.
        media.put(MediaStore.Audio.Media.DISPLAY_NAME, "No.mp3");
        media.put(MediaStore.Audio.Media.TITLE, "No");
        row = app.getContentResolver().query(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, media), null, null, null, null);
        row.moveToFirst();
        File song = new File(row.getString(row.getColumnIndex(MediaStore.Audio.Media.DATA)));
        song.createNewFile();
        // The import moves n42.mp3 out of Music into the audio folder, leaves the song titled No,
        // and toasts the count 1 in front of the message.
        fragment.findPreference("receive_audio").performClick(fragment.getPreferenceScreen());
        assertFalse(received.exists());
        assertTrue(new File(audio, received.getName()).exists());
        assertTrue(song.exists());
        assertEquals("1" + app.getString(R.string.audio_received), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arabicTextViewsUseTheFontAndTheRenderer() {
        ViewerActivity viewer = open(dua(10));
        TextView arabic = rows(viewer).getChildAt(0).findViewById(R.id.txtArabic);
        assertTrue(arabic instanceof ArabicTextViewNew);
        assertEquals(TypefaceCache.loadTypeface(app, "me_quran.ttf"), arabic.getTypeface());

        // The renderer stand-in at size 10: 6 px a character, lines 15 px apart.
        ArabicTextView view = new ArabicTextView(viewer);
        // Nine four-letter words at three a line make 3 lines, 3 × 15 = 45 px of text height
        // between the paddings.
        view.setTextSize(10);
        view.setText("كلمة كلمة كلمة كلمة كلمة كلمة كلمة كلمة كلمة");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 200, view.getMeasuredHeight());
        assertEquals(3, view.getLineCount());
        assertEquals(45, view.getMeasuredHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom());
        view.draw(new Canvas(Bitmap.createBitmap(200, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        // Lines are drawn as bitmaps cached under the size and the spaced line text: 3 words × 4
        // characters × 6 px = 72 px, plus two gaps of 7 spaces × 6 px = 84 px, gives 156.
        assertEquals(156, TextCache.getInstance().getBitmap("10 كلمة       كلمة       كلمة").getWidth());
        // At size 20 the same text is measured anew: two words a line, lines 30 px apart.
        view.setTextSize(20);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Nine words at two a line need 5 lines, 5 × 30 = 150 px.
        assertEquals(150, view.getMeasuredHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom());

        // Inflated with its text, two words too wide for one line: each line is drawn at its own
        // width against the right edge.
        ArabicTextView inflated = new ArabicTextView(viewer, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "كلمة كلمة").build());
        inflated.setTextSize(10);
        inflated.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(2, inflated.getLineCount());
        inflated.layout(0, 0, 60, inflated.getMeasuredHeight());
        List<Integer> lefts = new ArrayList<>();
        // This Canvas draws nothing and only records the left edge of each line bitmap's
        // destination.
        inflated.draw(new Canvas(Bitmap.createBitmap(60, inflated.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                lefts.add(dst.left);
            }
        });
        // Each line holds one word, 4 × 6 = 24 px wide, so against the 60 px right edge it starts
        // at 60 − 24 = 36.
        assertEquals(Arrays.asList(36, 36), lefts);
    }

    @Test
    public void audioFileNameFollowsTheDuaId() throws Exception {
        for (String name : new String[]{"n66.mp3", "n82.mp3", "n9.mp3", "n250.mp3"}) {
            recording(name);
        }
        ViewerActivity viewer = open(dua(67));
        ViewPager pager = viewer.findViewById(R.id.pager);
        View play = viewer.findViewById(R.id.play);
        // Rotation 0 marks a page whose recording is present and 90 one whose recording is
        // missing; of these pages only 11 finds none among the four files written above.
        for (int id : new int[]{67, 74, 96, 83, 106, 10, 250, 11}) {
            pager.setCurrentItem(id);
            settle();
            assertEquals("dua " + id, id == 11 ? 90f : 0f, play.getRotation(), 0);
        }
        // Page 72 moves the button 112 px, as dua 72 does when opened from category 2.
        pager.setCurrentItem(72);
        settle();
        assertEquals(112f, play.getTranslationX(), 0);
    }

    @Test
    public void searchPageUnderlinesTransliterationAndHighlightsTheWords() {
        // Index 1 is expected from the place of 11 in the list, not from the page extra 3.
        ViewerActivity viewer = open(dua(11).putExtra("page", 3).putExtra("Search", "QURAN verse").putExtra("duaLists", list("10", "11")));
        assertPage(viewer, 1, "Dua 11");
        View row = rows(viewer).getChildAt(0);
        Spanned transliteration = (Spanned) ((TextView) row.findViewById(R.id.txtTransliteration)).getText();
        assertEquals("Bismillah ar-Rahman ar-Rahim", transliteration.toString());
        // Only llah of the transliteration is underlined, while both search words are highlighted
        // in the translation even though QURAN was given in capitals.
        assertEquals(Arrays.asList("llah"), spanned(transliteration, UnderlineSpan.class));
        assertEquals(Arrays.asList("quran", "verse"), spanned((Spanned) ((TextView) row.findViewById(R.id.txtTranslation)).getText(), BackgroundColorSpan.class));
    }

    @Test
    public void zoomStaysWithinTheSizeBounds() {
        ViewerActivity viewer = open(dua(10));
        // Growing 400 → 500 → 1000 stops at 48 and 36, the upper bounds.
        pinch(viewer, 500, 1000);
        assertEquals(Arrays.asList(48, 36), sizes());
        // Shrinking from 900 to 200, a factor of 2 / 9, stops at 14 and 10, the lower bounds.
        pinch(viewer, 900, 200);
        assertEquals(Arrays.asList(14, 10), sizes());
        // Small steps of 1 % add up, both ways.
        float[] wider = new float[20];
        // wider ends at 480 and narrower at 320, 1.2 and 0.8 times the 400 start; only the Arabic
        // size moves, from 14 to 16 and back.
        float[] narrower = new float[20];
        for (int i = 0; i < 20; i++) {
            wider[i] = 404 + 4 * i;
            narrower[i] = 396 - 4 * i;
        }
        pinch(viewer, wider);
        assertEquals(Arrays.asList(16, 10), sizes());
        pinch(viewer, narrower);
        assertEquals(Arrays.asList(14, 10), sizes());
    }

    @Test
    public void failedDownloadDeletesThePartialFile() throws Exception {
        // The server breaks off n9.mp3, the file dua 10 plays, partway through its body.
        serve("n9.mp3");
        ViewerActivity viewer = open(dua(10));
        viewer.findViewById(R.id.play).performClick();
        settleUntil(R.string.download_failed);
        // One request, no file left behind, no notification and no playback after the failure.
        assertEquals(1, requests.size());
        assertFalse(new File(audio, "n9.mp3").exists());
        assertTrue(notifications().isEmpty());
        assertFalse(App.player.isPlaying());

        // Download all from the settings before any screen made the audio folder.
        assertTrue(audio.delete());
        // Cleared so settleUntil waits for this download's failure toast, not the one already
        // shown.
        ShadowToast.reset();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("settings");
        fragment.findPreference("download").performClick(fragment.getPreferenceScreen());
        settleUntil(R.string.download_failed);
        // The settings download also asks for n9.mp3 and fails on it.
        assertEquals("/download/HisnulMuslimAudio_201510/n9.mp3", requests.get(requests.size() - 1));

        // A second download's notification stays its own while the first one ends.
        DownloadNotifier first = new DownloadNotifier(app, "all");
        // Cancelling the notifier for all must leave the n10.mp3 one as the only notification.
        first.show();
        DownloadNotifier second = new DownloadNotifier(app, "n10.mp3");
        second.show();
        first.cancel();
        assertEquals("n10.mp3", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, notifications().size());
    }

    /**
     * Counts the BookmarkChangedEvent posts it receives from the default EventBus.
     */
    public static class Bookmarks {
        int events;

        public void onEvent(BookmarkChangedEvent e) {
            events++;
        }
    }

    /**
     * The viewer reads the dua id from the idnum extra; callers add the other extras.
     */
    private Intent dua(int id) {
        return new Intent(app, ViewerActivity.class).putExtra("idnum", id);
    }

    /**
     * setup() creates, starts and resumes the activity; settle() then runs what it posted, and the
     * controller is kept for later lifecycle calls.
     */
    private ViewerActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /**
     * Arabic and translation font sizes as saved, 0 for one never saved.
     */
    private List<Integer> sizes() {
        return Arrays.asList(prefs.getInt("fontSizeArabic", 0), prefs.getInt("fontSizeTranslation", 0));
    }

    private static ArrayList<String> list(String... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    private static void settle() {
        Settle.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Up to 100 rounds, each advancing the main looper a second, until the newest toast shows the
     * given text; the final assert reports the last toast if it never does.
     */
    private void settleUntil(int toast) {
        for (int i = 0; i < 100 && !app.getString(toast).equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The stub ViewPager hides all but the current page, so the first visible child is the dua
     * being shown.
     */
    private static ListView rows(Activity viewer) {
        ViewGroup pager = viewer.findViewById(R.id.pager);
        for (int i = 0; ; i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i).findViewById(android.R.id.list);
            }
        }
    }

    private static void assertPage(ViewerActivity viewer, int page, String title) {
        assertEquals(page, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        // The title is looked up in the list's parent page view; only its end is compared, so text
        // before the title does not matter.
        TextView shown = ((View) rows(viewer).getParent()).findViewById(R.id.dua_title);
        assertTrue(shown.getText().toString().endsWith(title));
    }

    /**
     * Text under every span of the given kind, in the order getSpans returns them.
     */
    private static List<String> spanned(Spanned text, Class<?> kind) {
        List<String> marked = new ArrayList<>();
        for (Object span : text.getSpans(0, text.length(), kind)) {
            marked.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return marked;
    }

    private static Menu menu(Activity viewer) {
        return ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Runs the toolbar menu action as a tap on it would, then settles.
     */
    private static void click(Activity viewer, int id) {
        menu(viewer).performIdentifierAction(id, 0);
        settle();
    }

    private static Intent sent(Activity activity) {
        // Shares go through a chooser; the intent the app built rides in its EXTRA_INTENT.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Two fingers on the dua's rows, put down 400 px apart, then moved to each span. */
    private static void pinch(Activity viewer, float... spans) {
        // i = −1 puts the second finger down at 400, i = 0 … n − 1 moves it to each span, and i =
        // n lifts it at the last span; the first finger stays at x 0, so the span is finger 1's x.
        // For pinch(v, 440, 550): down 400, move 440, move 550, up 550.
        for (int i = -1; i <= spans.length; i++) {
            int action = i < 0 ? MotionEvent.ACTION_POINTER_2_DOWN : i < spans.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_POINTER_2_UP;
            float span = i < 0 ? 400 : spans[Math.min(i, spans.length - 1)];
            MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            fingers[1].id = 1;
            at[1].x = span;
            rows(viewer).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        settle();
    }

    private void recording(String name) throws IOException {
        audio.mkdirs();
        // One byte is enough for the file checks; playback relies on the registered media info.
        Files.write(playable(new File(audio, name)).toPath(), "x".getBytes());
    }

    private static File playable(File file) {
        // ShadowMediaPlayer needs media info for a data source: here 600000 ms long and prepared
        // with no delay. Registering a path before its file exists lets a later download play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        return file;
    }

    /** Serves each path as its body, breaking off the file named failing; https URLs come here. */
    private void serve(String failing) throws IOException {
        // Port 0 takes any free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // With failing null this matches only a path ending in /null, so no request fails.
            boolean fails = path.endsWith("/" + failing);
            // A length of 0 makes the body chunked with no set length, so the failing reply sends
            // 4096 zero bytes and throws before the closing chunk, and the client sees a broken
            // body.
            exchange.sendResponseHeaders(200, fails ? 0 : path.length());
            OutputStream body = exchange.getResponseBody();
            body.write(fails ? new byte[4096] : path.getBytes());
            body.flush();
            if (fails) {
                throw new IOException("broken off");
            }
            body.close();
        });
        server.start();
        Loopback.route(server);
    }
}
